/*
 * Clears the user's messages, then posts a message-list request by hand and expects the empty-list
 * reply 135 with obj "0".
 */
package com.weldatra.paysdk.http.request;

import static com.weldatra.paysdk.SdkTestSupport.logInNewAccount;
import static org.junit.Assert.assertEquals;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.SdkTestSupport.Replies;
import com.weldatra.paysdk.bean.UserInfoHolder;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.http.process.MessageClearProcess;
import com.weldatra.paysdk.utils.RequestParamUtil;

import org.apache.http.entity.StringEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MessageListRequestTest {

	@Test
	public void anEmptyListGivesItsOwnCode() throws Exception {
		logInNewAccount();
		Replies replies = new Replies();
		MessageClearProcess.post(replies, "2", null);
		replies.next(145);
		RequestParams params = new RequestParams();
		// The body is the encoded form string holding only user_id.
		params.setBodyEntity(new StringEntity(RequestParamUtil.getRequestParamString(
				Collections.singletonMap("user_id", UserInfoHolder.getInstance().getUserId()))));
		new MessageListRequest(replies).post(SdkConfig.getInstance().getMessageListUrl(), params);
		// Code 135 with obj "0" is the empty-list answer, as opposed to an ordinary list reply.
		assertEquals("0", replies.next(135).obj);
	}
}
