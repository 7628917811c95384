/*
 * Replaces JavaScript alerts on the login page with a native dialog built on the LoginActivity's
 * activity field.
 */
package dravovan;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.og.unite.loginAcitvity.LoginActivity;

public class LoginWebChromeClient extends WebChromeClient {
    final LoginActivity activity;

    public LoginWebChromeClient(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        try {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this.activity.activity);
            builder1.setTitle("确认框").setMessage(message).setPositiveButton("确定", null);

            builder1.setOnKeyListener(new AlertKeyBlocker(this));
            // With cancel disabled and AlertKeyBlocker consuming keys, the dialog leaves only
            // through its button.
            builder1.setCancelable(false);
            builder1.create().show();


            // Confirmed right after show, so the page's script resumes at once instead of waiting
            // for the button.
            result.confirm();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // True tells the WebView the alert was handled, so it shows no dialog of its own.
        return true;
    }
}
