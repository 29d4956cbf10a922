/*
 * Sends an SMS code to a fresh phone number, then checks that verifying with a wrong code gives
 * reply 131 and with the sent code gives reply 130.
 */
package com.weldatra.paysdk.http.process;

import static com.weldatra.paysdk.SdkTestSupport.startServer;

import com.weldatra.paysdk.SdkTestSupport.Replies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.PlatformApi;

/** The find-password check of the SMS code (the screen tests do not reach it). */
@RunWith(RobolectricTestRunner.class)
public class FindPwdVerifyRequestTest {

	@Test
	public void onlyTheCodeSentPasses() throws Exception {
		startServer();
		Replies replies = new Replies();
		// Builds eleven digits: nanoTime 123456789012 gives 56789012 after the modulo, so the
		// number becomes 13956789012.
		String phone = String.format("139%08d", System.nanoTime() % 100000000);
		PhoneCodeRequest send = new PhoneCodeRequest();
		send.setPhone(phone);
		send.post(replies);
		replies.next(5);
		String code = PlatformApi.codeOf(phone);
		FindPwdVerifyRequest verify = new FindPwdVerifyRequest();
		verify.setPhone(phone);
		// Prefixing x always makes a wrong code.
		verify.setCode("x" + code);
		verify.post(replies);
		replies.next(131);
		// The same request object is reused with only the code changed.
		verify.setCode(code);
		verify.post(replies);
		replies.next(130);
	}
}
