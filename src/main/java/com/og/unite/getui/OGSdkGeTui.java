/*
 * Wraps a singleton that delegates push operations to the library's `PushManager`. Every call
 * except `getName` passes the activity stored by `OGSdkGeTuiInit`, so init must run first; until
 * then `getui_activity` is null. `setName` has an empty body.
 */
package com.og.unite.getui;

import android.app.Activity;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.og.unite.common.OGSdkPub;

public class OGSdkGeTui {
	
	private Activity  getui_activity;
	private static OGSdkGeTui getui_sdk;
	

	
	public static  OGSdkGeTui getInstance(){
		
		if(getui_sdk == null){
			
			getui_sdk = new OGSdkGeTui();
		}
		return getui_sdk;
		
	}

	public void OGSdkGeTuiInit(Activity activity){
		
		OGSdkPub.printLog(" getui   init ========>");
		
		getui_activity = activity;		
		// Initialization uses the application context, while the other calls pass the activity
		// itself.
		PushManager.getInstance().initialize(getui_activity.getApplicationContext());
		
	}
	
	
	public String getVersion(){
		return PushManager.getInstance().getVersion(getui_activity);
		
	}
	
	public void setTag(Tag[] tag){
		PushManager.getInstance().setTag(getui_activity, tag);
		
	}
	
	
	/**
	 * `begin` and `duration` are passed through unchanged; the return value comes from the
	 * library.
	 */
	public boolean setSilentTime(int begin , int duration){
		
		return PushManager.getInstance().setSilentTime(getui_activity, begin, duration);

		
	}
	
	
	public void stopService(){
		
		PushManager.getInstance().stopService(getui_activity);
	}
	
	
	public boolean  isPushTurnedOn(){
		
    	return  PushManager.getInstance().isPushTurnedOn(getui_activity);
	}
	
	public void turnOnPush(){
		PushManager.getInstance().turnOnPush(getui_activity);
	}
	
	public void turnOffPush(){
		PushManager.getInstance().turnOffPush(getui_activity);
	}
	
	public boolean sendFeedbackMessage(String taskid, String messageid, int actionid){
		
		return PushManager.getInstance().sendFeedbackMessage(getui_activity, taskid, messageid, actionid);
	}
	
	
	public String getName(){
		
		// Returns the fully qualified class name of `Tag`, independent of any state held here.
		return Tag.class.getName();
	}
	
	public void setName (String name ){
		
		
	}

	
	public String getClientid(){
		
		return PushManager.getInstance().getClientid(getui_activity);
	}
	
}
