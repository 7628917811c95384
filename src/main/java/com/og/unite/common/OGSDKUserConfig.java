/*
 * Holds process-wide static flags: connection logging, which starts false, and the SMS switch,
 * which starts true, each with a static getter and setter.
 */
package com.og.unite.common;

public  class OGSDKUserConfig {
	/**
	 * 链接日志
	 * */
	public static boolean connectLog = false;
 
	public static boolean ydbase_sms=true;
	public static String url_ip;
	
	public static boolean isConnectLog() {
		return connectLog;
	}
	
	public static void setConnectLog(boolean connect_log) {
		connectLog = connect_log;
	}
	
	
	public static void setYdbaseSms(boolean sms){
		ydbase_sms= sms;
	}
	
	public static boolean isYdbaseSms(){
		return ydbase_sms;
	}
	
	
}
