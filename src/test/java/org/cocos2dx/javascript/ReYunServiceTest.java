/*
 * Starts the game activity and reads the ReYunGame log lines, checking the init line and that
 * payment data given at start is reported again, with the role level, on success.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReYunServiceTest {

	private static List<String> reported() {
		List<String> messages = new ArrayList<String>();
		// Reads back the lines the ReYunGame stub logs under its tag.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReYunGame")) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void gameStartReportsTheManifestChannelAndPaymentsCarryOver() throws Exception {
		Robolectric.buildActivity(AppActivity.class).setup();
		// Init is expected to be the first logged line, carrying the app key and channel.
		assertEquals("init YOUR_REYUN_APPKEY/jq_official", reported().get(0));

		ReYunService service = ReYunService.getInstance();
		service.setLoginData(new JSONObject("{\"binduid\":\"u1\",\"roleLevel\":12,\"zoneId\":\"s1\",\"roleName\":\"剑客\"}"));
		service.setStartPayData(new JSONObject("{\"callBackInfo\":\"T9\",\"unitPrice\":650,\"itemName\":\"钻石\"}"));
		service.setPaySuccessData();
		// Index 1 holds the line logged by setLoginData.
		List<String> messages = reported();
		// unitPrice 650 appears as 6.5 CNY, that is 650 divided by 100, and as 650.0 virtual
		// coins; T9 is the transaction id and 1 the count.
		String payment = "T9/SdkPay/CNY/6.5/650.0/钻石/1";
		assertEquals("paymentStart " + payment, messages.get(2));
		// On success the same values are reported again, with role level 12 from the login data
		// added.
		assertEquals("payment " + payment + "/12", messages.get(3));
	}
}
