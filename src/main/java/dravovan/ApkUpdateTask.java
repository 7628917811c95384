/*
 * Reads the package info of a local APK and asks the helper for an update URL. If a URL comes back
 * it passes the URL and path to retrieveApkFromNet, then posts message 2 carrying the path to the
 * helper's handler.
 */
package dravovan;

import android.content.pm.PackageInfo;
import android.os.Message;

import com.lorlarel.alipay.MobileSecurePayHelper;

public class ApkUpdateTask
  implements Runnable
{
  private final String apkPath;

  public ApkUpdateTask(MobileSecurePayHelper helper, String apkPath)
  {
    this.helper = helper;
    this.apkPath = apkPath;
  }

  @Override
  public void run()
  {
    PackageInfo apkInfo = MobileSecurePayHelper.getApkInfo(this.helper.mContext, this.apkPath);
    String url = this.helper.checkNewUpdate(apkInfo);
    if (url != null) {
      this.helper.retrieveApkFromNet(this.helper.mContext, url, this.apkPath);
    }

    // The message is sent whether or not an update URL was found, so the handler always receives
    // the path.
    Message msg = new Message();
    msg.what = 2;
    msg.obj = this.apkPath;
    this.helper.mHandler.sendMessage(msg);
  }

  final MobileSecurePayHelper helper; 
}
