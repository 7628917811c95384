// Stand-in for the vivo pay SDK's PaymentActivity (not served in a registry): an empty vendor activity.
package com.bbkmobile.iqoo.payment;

import android.app.Activity;

public class PaymentActivity extends Activity {
}
