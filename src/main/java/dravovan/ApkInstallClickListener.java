/*
 * Handles a dialog button by opening the Android package installer for an APK at a local path. It
 * first makes the file readable by everyone so that the installer, running as another app, can
 * read it.
 */
package dravovan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lorlarel.alipay.BaseHelper;
import com.lorlarel.alipay.MobileSecurePayHelper;

public class ApkInstallClickListener
  implements DialogInterface.OnClickListener
{
  private final String apkPath;
  private final Context context;

  public ApkInstallClickListener(MobileSecurePayHelper helper, String apkPath, Context mContext)
  {
    this.helper = helper;
    this.apkPath = apkPath;
    this.context = mContext;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    BaseHelper.chmod("644", this.apkPath);
    Intent intent = new Intent("android.intent.action.VIEW");

    // Starting an activity from a context that is not an Activity needs a new task.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    Uri uri = Uri.parse(new StringBuilder().append("file://").append(this.apkPath).toString());
    intent.setDataAndType(uri, "application/vnd.android.package-archive");

    context.startActivity(intent);
  }

  final MobileSecurePayHelper helper; 
}
