/*
 * Dialog button listener that dismisses the dialog. When the shared static buoy SDK exists, it
 * also asks that SDK to update the app, using the application context of the Huawei SDK's
 * activity.
 */
package dravovan;

import android.content.DialogInterface;

import com.og.unite.third.OGSdkHuaWei;

public class HuaweiUpdateClickListener implements DialogInterface.OnClickListener{
	final OGSdkHuaWei huaweiSdk;
	public HuaweiUpdateClickListener(OGSdkHuaWei huaweiSdk){
		this.huaweiSdk=huaweiSdk;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (OGSdkHuaWei.buoySdk != null) {
			OGSdkHuaWei.buoySdk.updateApp(
					OGSdkHuaWei.getActivity(huaweiSdk).getApplicationContext(), huaweiSdk);
		}
		
	}

}
