package com.weldatra.paysdk.http.process;

import static com.weldatra.paysdk.SdkTestSupport.app;
import static com.weldatra.paysdk.SdkTestSupport.startServer;
import static org.junit.Assert.assertEquals;

import com.weldatra.paysdk.SdkTestSupport.Replies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublicSwitchRequestTest {

	@Test
	public void theLoginDialogSwitches() throws Exception {
		startServer();
		Replies replies = new Replies();
		new PublicSwitchRequest(app()).post(replies);
		assertEquals("010100000000", replies.next(73).obj);
	}
}
