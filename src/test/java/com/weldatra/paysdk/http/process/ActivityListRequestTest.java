/*
 * Logs in a new account and checks that the activity page URL and the H5 game URL both carry its
 * user id.
 */
package com.weldatra.paysdk.http.process;

import static com.weldatra.paysdk.SdkTestSupport.logInNewAccount;
import static org.junit.Assert.assertTrue;

import com.weldatra.paysdk.SdkTestSupport.Replies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The personal centre's activity and H5 game cells (the screen tests do not open them). */
@RunWith(RobolectricTestRunner.class)
public class ActivityListRequestTest {

	@Test
	public void activityPageAndH5GameUrlsNameTheUser() throws Exception {
		String userId = logInNewAccount().getUserId();
		Replies replies = new Replies();
		new ActivityListRequest().post(replies);
		// The activity URL comes back as the obj of the reply with code 137.
		String activity = (String) replies.next(137).obj;
		assertTrue(activity, activity.contains("front/activity") && activity.contains(userId));
		// getUrl answers directly, without a handler.
		String h5 = new H5GameUrlRequest().getUrl();
		assertTrue(h5, h5.contains("sdk_login") && h5.contains(userId));
	}
}
