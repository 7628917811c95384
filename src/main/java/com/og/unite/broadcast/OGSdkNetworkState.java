/*
 * On every broadcast it receives, sets AppConfig's unique id from OGSdkPub.getUniqueID(1) only
 * while none is set, so later broadcasts leave an existing id unchanged.
 */
package com.og.unite.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.og.unite.common.OGSdkPub;

import dravovan.AppConfig;

/**
 * WiFi 状态变化时取设备唯一标识。
 */
public class OGSdkNetworkState extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (AppConfig.getInstance().getUniqueId() == null) {
			AppConfig.getInstance().setUniqueId(OGSdkPub.getUniqueID(1));
		}
	}
}
