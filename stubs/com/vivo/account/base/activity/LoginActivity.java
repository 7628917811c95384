// Stand-in for the vivo account SDK's LoginActivity (not served in a registry): an empty activity.
package com.vivo.account.base.activity;

import android.app.Activity;

public class LoginActivity extends Activity {
}
