// Stand-in for the Getui push SDK's PushManager (not served in a registry): only the members this SDK calls.
// initialize registers: it makes a client id from the app's package name and broadcasts, to the app's own
// package with action ACTION, action 10002 (clientid) and then one message, action 10001 (payload, taskid, messageid).
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

public class PushManager {
	public static final String ACTION = "com.igexin.sdk.action";
	private static final PushManager instance = new PushManager();
	private String clientId;
	private boolean pushOn;

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		clientId = "cid" + Integer.toHexString(context.getPackageName().hashCode());
		pushOn = true;
		broadcast(context, new Intent(ACTION).putExtra("action", 10002).putExtra("clientid", clientId));
		broadcast(context, new Intent(ACTION).putExtra("action", 10001).putExtra("payload", ("registered " + clientId).getBytes())
				.putExtra("taskid", "task_" + clientId).putExtra("messageid", "msg_" + clientId));
	}

	private void broadcast(Context context, Intent intent) {
		context.sendBroadcast(intent.setPackage(context.getPackageName()));
	}

	public String getVersion(Context context) {
		return "stand-in";
	}

	public int setTag(Context context, Tag[] tags) {
		return clientId == null ? -1 : 0;
	}

	public boolean setSilentTime(Context context, int beginHour, int duration) {
		return clientId != null;
	}

	public void stopService(Context context) {
		pushOn = false;
	}

	public boolean isPushTurnedOn(Context context) {
		return pushOn;
	}

	public void turnOnPush(Context context) {
		pushOn = clientId != null;
	}

	public void turnOffPush(Context context) {
		pushOn = false;
	}

	public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		return clientId != null && taskid != null && messageid != null;
	}

	public String getClientid(Context context) {
		return clientId;
	}
}
