/*
 * Handles a dialog button with an empty onClick body, so pressing the button runs no action from
 * this class.
 */
package dravovan;

import android.content.DialogInterface;

import com.lorlarel.alipay.MobileSecurePayHelper;

public class CancelClickListener
  implements DialogInterface.OnClickListener
{
  public CancelClickListener(MobileSecurePayHelper helper)
  {
    this.helper = helper;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
  }

  final MobileSecurePayHelper helper; 
}
