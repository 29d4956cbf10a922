/*
 * Checks price parsing with a thousands separator and with empty input.
 */
package com.weldatra.paysdk.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MCMoneyUtilsTest {

	@Test
	public void priceToFloatAcceptsThousandsSeparatorsAndEmpty() {
		// "1,000.50" is read as 1000.5.
		assertEquals(1000.5f, MCMoneyUtils.priceToFloat("1,000.50"), 0.001f);
		// Empty input gives 0 rather than an exception.
		assertEquals(0f, MCMoneyUtils.priceToFloat(""), 0f);
	}
}
