/*
 * Closes the login screen on click by calling finishWithResult with an empty string and 0.
 */
package dravovan;

import android.view.View;

import com.og.unite.loginAcitvity.LoginActivity;

public class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    public LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finishWithResult("", 0);
    }
}
