/*
 * For two order channels, places an order and checks that the order number in SdkConfig changed
 * and appears in the reply the channel hands back.
 */
package com.weldatra.paysdk.http.process;

import static com.weldatra.paysdk.SdkTestSupport.logInNewAccount;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;

import com.weldatra.paysdk.SdkTestSupport.Replies;
import com.weldatra.paysdk.config.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/** The order channels the checkout tests do not take (WeChat app, UnionPay, Alipay web QR). */
@RunWith(RobolectricTestRunner.class)
public class OrderProcessTest {

	@Test
	public void eachOrderKeepsItsNumber() throws Exception {
		logInNewAccount();
		Replies replies = new Replies();
		SdkConfig config = SdkConfig.getInstance();
		// Each row pairs a process with the reply code it is expected to send.
		Object[][] orders = {{new YlOrderProcess(), 129}, {new ZfbWapSaomaOrderProcess(), 87}};
		for (Object[] order : orders) {
			OrderProcess process = (OrderProcess) order[0];
			process.setProductName("钻石");
			process.setPrice("6.00");
			// Taken before dispatch to prove that this order set a new number.
			String before = config.getOutTradeNo();
			Method dispatch;
			try {
				// Some process classes expose post(Handler) and others send(Handler); getMethod
				// finds public methods only, so the dispatch method must be public.
				dispatch = process.getClass().getMethod("post", Handler.class);
			} catch (NoSuchMethodException e) {
				dispatch = process.getClass().getMethod("send", Handler.class);
			}
			dispatch.invoke(process, replies);
			Object obj = replies.next((Integer) order[1]).obj;
			String no = config.getOutTradeNo();
			assertNotEquals(before, no);
			// The reply object, a URL or order text, must contain the new number.
			assertTrue(process + " " + obj, ((String) obj).contains(no));
		}
	}
}
