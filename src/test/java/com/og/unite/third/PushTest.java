package com.og.unite.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.og.unite.SdkTestCase;
import com.og.unite.getui.OGSdkGeTui;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Push through the config's open "getui" entry, the manifest's OGPushReceiver and OGSdkGeTui's calls. */
public class PushTest extends SdkTestCase {

	@Test
	public void initRegistersReceiverHandlesAndCallsReachPush() throws Exception {
		assertTrue(initSdk());
		OGSdkGeTui push = OGSdkGeTui.getInstance();
		String cid = push.getClientid();
		assertNotNull(cid);
		// The registration's message reached OGPushReceiver, which read its payload.
		assertTrue(ShadowLog.getLogsForTag("GetuiSdkDemo").stream().anyMatch(l -> l.msg.equals("Got Payload:registered " + cid)));

		assertTrue(push.isPushTurnedOn());
		push.turnOffPush();
		assertFalse(push.isPushTurnedOn());
		assertTrue(push.setSilentTime(22, 8));
		assertTrue(push.sendFeedbackMessage("task1", "msg1", 90001));
		assertEquals("com.igexin.sdk.Tag", push.getName());
	}
}
