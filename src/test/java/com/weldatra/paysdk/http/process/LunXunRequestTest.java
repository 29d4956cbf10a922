package com.weldatra.paysdk.http.process;

import static com.weldatra.paysdk.SdkTestSupport.logInNewAccount;
import static org.junit.Assert.assertEquals;

import com.weldatra.paysdk.SdkTestSupport.Replies;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.entity.LunXunInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LunXunRequestTest {

	@Test
	public void aStaleTokenIsForcedOffline() throws Exception {
		logInNewAccount();
		Replies replies = new Replies();
		new LunXunRequest().post(replies);
		LunXunInfo info = (LunXunInfo) replies.next(153).obj;
		assertEquals("302", info.getStatusCode());
		assertEquals(60, info.getTime());

		SdkConfig.getInstance().setToken("stale");
		new LunXunRequest().post(replies);
		info = (LunXunInfo) replies.next(153).obj;
		assertEquals("300", info.getStatusCode());
		assertEquals("您的账号已在其他设备登录", info.getMessage());
	}
}
