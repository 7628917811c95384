/*
 * Asks the server info center to read the charge_url entry, shows SdkConfig.chargeTip with
 * SdkConfig.CHARGE_URL, and then sends a pay request of the pay center's payType to that URL
 * through the pay center's activity.
 */
package dravovan;

import com.og.unite.charge.OGSdkPayCenter;
import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.common.OGSdkPub;
import com.og.unite.serverInfo.OGSdkServerInfoCenter;

public class PayCenterTask
  implements Runnable
{
  public PayCenterTask(OGSdkPayCenter payCenter)
  {
    this.payCenter = payCenter;
  }

  @Override
  public void run()
  {
    OGSdkServerInfoCenter.getInstanceSdk().readUrl("charge_url");
    OGSdkPub.showUiMessage(SdkConfig.chargeTip, SdkConfig.CHARGE_URL);
    OGSdkChargeControl.getInstance(OGSdkPayCenter.getActivity()).sendPayRequest(this.payCenter.payType, SdkConfig.CHARGE_URL);
  }

  final OGSdkPayCenter payCenter; 
}
