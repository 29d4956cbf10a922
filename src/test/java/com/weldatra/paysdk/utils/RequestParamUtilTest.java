/*
 * Checks how a parameter map becomes a request string.
 */
package com.weldatra.paysdk.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RequestParamUtilTest {

	@Test
	public void sortsKeysEncodesValuesAndGivesNothingForNoParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", "12");
		map.put("game_name", "示例 游戏&1");
		map.put("appid", "3");
		// Keys come out sorted, values are URL-encoded as UTF-8 with a space as + and & as %26,
		// and pairs are joined with &.
		assertEquals("appid=3&game_name=%E7%A4%BA%E4%BE%8B+%E6%B8%B8%E6%88%8F%261&user_id=12",
				RequestParamUtil.getRequestParamString(map));
		// An empty map gives an empty string.
		assertEquals("", RequestParamUtil.getRequestParamString(new HashMap<String, String>()));
	}
}
