/*
 * Links a MobileSecurePayer to the Alipay service. On connect it stores the IAlixPay proxy in the
 * payer and wakes a thread waiting on the payer's lock, and on disconnect it clears the proxy.
 */
package dravovan;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;
import com.lorlarel.alipay.MobileSecurePayer;

public class AlipayServiceConnection
  implements ServiceConnection
{
  public AlipayServiceConnection(MobileSecurePayer payer)
  {
    this.payer = payer;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service)
  {
    synchronized (this.payer.lock) {
      // The proxy is set inside the lock before notify, so the woken thread sees it.
      this.payer.mAlixPay = IAlixPay.Stub.asInterface(service);
      this.payer.lock.notify();
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName name)
  {
    this.payer.mAlixPay = null;
  }

  final MobileSecurePayer payer; 
}
