/*
 * Exercises the binding, verification-code, display-name and user-setting centers. Each call gets
 * a callback, usually results::add, and json(i) reads the i-th answer as JSON. Binding tests first
 * save a login under ogLoginJson, as an earlier own-account login would. The last test marks
 * routes as unanswered, so each center's time-out path returns its own code.
 */
package com.og.unite.svc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.CoreRoutes;

import com.og.unite.SdkTestCase;
import com.og.unite.DisplayName.OGSdkDisplayNameCenter;
import com.og.unite.binding.OGSDKBindingCenter;
import com.og.unite.common.OGSdkPub;
import com.og.unite.identify.OGSdkIdentifyCenter;
import com.og.unite.userSetting.OGSdkUserSettingCenter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;

/** Binding, verification code, display name, user settings. */
public class AccountServicesTest extends SdkTestCase {

	@Test
	public void bindAndUnbindPhone() throws Exception {
		startSdk();
		OGSdkPub.saveString("ogLoginJson", "{\"userName\":\"u1\",\"password\":\"pw1\"}"); // an earlier own-account login
		OGSDKBindingCenter center = OGSDKBindingCenter.getInstance();
		// Type 0 with code 1234 gets the success tip, and type 1 returns the username.
		center.bindingPhone(activity, "u1", "13800000001", "1234", 0, results::add);
		assertEquals("绑定成功", json(0).getString("tip"));
		center.bindingPhone(activity, "u2", "13800000002", "5678", 1, results::add);
		assertEquals("u2", json(1).getString("username"));
		// An empty verification code gets the wrong-code tip instead of binding.
		center.bindingPhone(activity, "u2", "13800000002", "", 1, results::add);
		assertEquals("验证码错误", json(2).getString("tip"));
		center.unbindingPhone(activity, "role1", "13800000001", "1234", 0, results::add);
		assertEquals("解绑成功", json(3).getString("tip"));
		// Unbinding with an empty code answers result 4.
		center.unbindingPhone(activity, "role1", "13800000001", "", 0, results::add);
		assertEquals(4, json(4).getInt("result"));
	}

	@Test
	public void secondBindingWhileOneRunsIsRefused() throws Exception {
		startSdk();
		OGSdkPub.saveString("ogLoginJson", "{\"userName\":\"u1\",\"password\":\"pw1\"}");
		List<String> second = new CopyOnWriteArrayList<>(); // the busy answer goes to the second caller
		// The second call is made while the first is still running, so it is answered at once with
		// the busy tip, and the first still completes with result 0.
		OGSDKBindingCenter.getInstance().bindingPhone(activity, "u1", "13800000001", "1234", 0, results::add);
		OGSDKBindingCenter.getInstance().bindingPhone(activity, "u1", "13800000001", "1234", 0, second::add);
		assertEquals("上次绑定未完成", new JSONObject(second.get(0)).getString("tip"));
		assertEquals(0, json(0).getInt("result"));
		// The same rule holds for unbinding: the second caller gets the unbinding-busy tip, and
		// the first gets the success tip.
		OGSDKBindingCenter.getInstance().unbindingPhone(activity, "role1", "13800000001", "1234", 0, results::add);
		OGSDKBindingCenter.getInstance().unbindingPhone(activity, "role1", "13800000001", "1234", 0, second::add);
		assertEquals("上次解绑未完成", new JSONObject(second.get(1)).getString("tip"));
		assertEquals("解绑成功", json(1).getString("tip"));
		// Only the first call of each pair answers into results; the busy answers go to second
		// alone.
		assertEquals(2, results.size());
	}

	@Test
	public void getIdentifyCode() throws Exception {
		startSdk();
		// The answer echoes the mobile number, and a successful request has an empty tip.
		OGSdkIdentifyCenter.getInstance().getIdentify("13800000001", 1, 0, results::add);
		assertEquals("13800000001", json(0).getString("mobile"));
		assertEquals("", json(0).getString("tip"));
		OGSdkIdentifyCenter.getInstance().getIdentify("13800000002", 2, 0, results::add);
		assertEquals(2, json(1).getInt("mrType"));
		// An empty mobile number gets the failure tip.
		OGSdkIdentifyCenter.getInstance().getIdentify("", 1, 0, results::add);
		assertEquals("获取验证码失败，请重新尝试", json(2).getString("tip"));
	}

	@Test
	public void changeDisplayName() throws Exception {
		startSdk();
		OGSdkDisplayNameCenter center = OGSdkDisplayNameCenter.getInstance();
		// A Chinese name is accepted as given, and type 1 is echoed as updateType.
		center.getDisplayName("role1", "玩家一号", 0, results::add);
		assertEquals("玩家一号", json(0).getString("displayName"));
		center.getDisplayName("role2", "Hero_02", 1, results::add);
		assertEquals(1, json(1).getInt("updateType"));
		// Rejected names each get their own code: "ab" gives 8009, a leading underscore gives
		// 8007, and the 21-character name gives 8008.
		center.getDisplayName("role2", "ab", 1, results::add);
		assertEquals(8009, json(2).getInt("result"));
		center.getDisplayName("role2", "_ab12", 1, results::add);
		assertEquals(8007, json(3).getInt("result"));
		center.getDisplayName("role2", "名字名字名字名字名字名字名字名字名字名字x", 1, results::add);
		assertEquals(8008, json(4).getInt("result"));
	}

	@Test
	public void phoneRegConfigAndAuthUser() throws Exception {
		startSdk();
		OGSdkUserSettingCenter center = OGSdkUserSettingCenter.getInstance();
		center.getPhoneReg("app1", results::add);
		assertEquals("app1", json(0).getString("appId"));
		center.getPhoneReg("app2", results::add);
		assertEquals("app2", json(1).getString("appId"));
		center.getAuthUser("13800000001", results::add);
		assertEquals("13800000001", json(2).getString("phone"));
		center.getAuthUser("", results::add);
		assertEquals(1, json(3).getInt("result"));
		// both asked before either answers: each answer reaches its own caller
		center.getPhoneReg("app3", r -> results.add("reg " + r));
		center.getAuthUser("13800000007", r -> results.add("auth " + r));
		// Six answers in all: the four above plus these two.
		assertTrue(waitFor(() -> results.size() == 6));
		assertTrue(results.stream().anyMatch(r -> r.startsWith("reg ") && r.contains("\"appId\":\"app3\"")));
		assertTrue(results.stream().anyMatch(r -> r.startsWith("auth ") && r.contains("\"phone\":\"13800000007\"")));
	}

	@Test
	public void eachCenterAnswersATimeOutWithItsCode() throws Exception {
		startSdk();
		// With all four routes unanswered, each center answers its own time-out result. The
		// identify and phone-reg codes come as strings, and the display-name code comes as an int.
		CoreRoutes.unanswered.add("/user/bind");
		CoreRoutes.unanswered.add("/user/identify");
		CoreRoutes.unanswered.add("/user/displayName");
		CoreRoutes.unanswered.add("/user/phoneReg");
		OGSdkPub.saveString("ogLoginJson", "{\"userName\":\"u1\",\"password\":\"pw1\"}");
		OGSDKBindingCenter.getInstance().bindingPhone(activity, "u1", "13800000001", "1234", 0, results::add);
		assertEquals("网络超时", json(0).getString("tip"));
		OGSdkIdentifyCenter.getInstance().getIdentify("13800000001", 1, 0, results::add);
		assertEquals("7006", json(1).getString("result"));
		OGSdkDisplayNameCenter.getInstance().getDisplayName("role1", "Hero_01", 0, results::add);
		assertEquals(8006, json(2).getInt("result"));
		OGSdkUserSettingCenter.getInstance().getPhoneReg("app1", results::add);
		assertEquals("6006", json(3).getString("result"));
	}
}
