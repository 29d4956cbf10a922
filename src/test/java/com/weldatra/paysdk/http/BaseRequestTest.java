/*
 * Checks the keys sent with every request, using the config-key call for a logged-in account, and
 * the reply given when the server cannot be reached.
 */
package com.weldatra.paysdk.http;

import static com.weldatra.paysdk.SdkTestSupport.logInNewAccount;
import static com.weldatra.paysdk.SdkTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.weldatra.paysdk.SdkTestSupport.Replies;
import com.weldatra.paysdk.http.process.ConfigKeyRequest;
import com.weldatra.paysdk.http.process.LunXunRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stub.server.PlatformApi;
import stub.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

	@Test
	public void everyRequestSendsTheCommonKeys() throws Exception {
		// Logging in a fresh account makes user_id known to compare against.
		String userId = logInNewAccount().getUserId();
		Replies replies = new Replies();
		new ConfigKeyRequest().post(replies);
		// 89 is the reply code this request is expected to hand to the handler; the form is read
		// only after it arrives.
		replies.next(89);
		Map<String, String> sent = PlatformApi.lastForm("/sdk/config_key");
		assertEquals(userId, sent.get("user_id"));
		assertEquals("1", sent.get("game_id"));
		assertEquals("示例游戏", sent.get("game_name"));
		assertEquals("0", sent.get("promote_id"));
		assertEquals("jqdemo", sent.get("promote_account"));
		assertEquals("1", sent.get("client"));
		assertEquals("3", sent.get("appid"));
		// These values depend on device and build, so only their presence is checked.
		for (String key : new String[] {"is_test", "version", "game_ver", "device_type", "os_version", "imei",
				"gps_adid", "android_id"}) {
			assertNotNull(key, sent.get(key));
		}
	}

	@Test
	public void anUnreachableServerGivesTheFailureCode() throws Exception {
		startServer();
		// With the server stopped the connection fails, which is the case under test.
		StandInServer.stop();
		try {
			Replies replies = new Replies();
			new LunXunRequest().post(replies);
			assertEquals("网络异常", replies.next(160).obj);
		} finally {
			// Restarted in finally so later tests in the same process still find a server.
			startServer();
		}
	}
}
