// Stand-in for the 360 game SDK's ContainerActivity (not served in a registry): an empty activity.
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
