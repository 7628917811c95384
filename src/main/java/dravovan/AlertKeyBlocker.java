/*
 * Key listener for the page's alert dialog: returning true consumes every key, back included, so
 * the dialog closes only through its button.
 */
package dravovan;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AlertKeyBlocker implements DialogInterface.OnKeyListener {
    final LoginWebChromeClient owner;

    AlertKeyBlocker(LoginWebChromeClient owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        return true;
    }
}
