/*
 * Dialog button listener whose click only dismisses the dialog it came from; it keeps the Huawei
 * SDK object passed in at construction.
 */
package dravovan;

import android.content.DialogInterface;

import com.og.unite.third.OGSdkHuaWei;

public class HuaweiCancelClickListener implements DialogInterface.OnClickListener{
	final OGSdkHuaWei huaweiSdk;
	public HuaweiCancelClickListener(OGSdkHuaWei huaweiSdk){
		this.huaweiSdk=huaweiSdk;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
