/*
 * Parses alipay-style reply strings into status and result.
 */
package com.weldatra.paysdk.entity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayResultTest {

	@Test
	public void readsStatusAndResultAndToleratesAMalformedReply() {
		// The result holds braces of its own, including one inside the sign value, and must still
		// be taken whole.
		PayResult paid = new PayResult("resultStatus={9000};result={{\"code\":\"10000\",\"sign\":\"a}b\"}};memo={处理成功}");
		assertEquals("9000", paid.getResultStatus());
		assertEquals("{\"code\":\"10000\",\"sign\":\"a}b\"}", paid.getResult());
		// An unclosed brace gives empty strings for both fields, not null or an exception.
		PayResult broken = new PayResult("resultStatus={6001");
		assertEquals("", broken.getResultStatus());
		assertEquals("", broken.getResult());
	}
}
