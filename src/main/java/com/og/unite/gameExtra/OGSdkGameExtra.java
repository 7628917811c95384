/*
 * Sends a user's game information to the third-party SDK instance named "thran", checking inputs
 * first and reporting failures through the callback.
 */
package com.og.unite.gameExtra;

import com.og.unite.common.OGSdkPub;
import com.og.unite.data.OGSdkUser;
import com.og.unite.main.OGSdkThran;

import dravovan.ThirdInstanceFactory;
import dravovan.ThirdPartySdk;

public class OGSdkGameExtra {
   private static OGSdkGameExtra instance = null;
   public static OGSdkGameExtra getInstance(){
	  if(instance == null){
		  instance = new OGSdkGameExtra();
	  }
	  return instance;
   }
   
	/**
	 * 将游戏信息上报
	 * @param gameExtraInterface 结果回调
	 * @param user 用户信息（角色名不能为空）
	 */
	public void getGameInfo(final OGSdkIGameExtra gameExtraInterface,final OGSdkUser user) {
		OGSdkPub.printLog("[OGSdkGameExtra].getGameInfo()...");
		// A null callback returns silently, since there is nowhere to report a result.
		if(gameExtraInterface == null){
			return;
		}
		// A null user or a blank role name, including whitespace only, fails with code 1.
		if((user == null) || (user.getRolename() == null)||(user.getRolename().trim().length() < 1)){
			gameExtraInterface.onFail(1);
			return;
		}
		ThirdPartySdk sdk = ThirdInstanceFactory.getThirdInstance(OGSdkThran.mApp, "thran");
		// Code 23 means no SDK instance was available.
		if(sdk == null) {
			gameExtraInterface.onFail(23);
			return;
		}
		// The callback is registered before the request so the SDK's result can reach it.
		sdk.setGameInfoCallback(gameExtraInterface);
		sdk.getGameInfo(user);
	}
}
