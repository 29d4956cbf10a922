package com.weldatra.paysdk.http.request;

import static com.weldatra.paysdk.SdkTestSupport.logInNewAccount;
import static org.junit.Assert.assertEquals;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.SdkTestSupport.Replies;
import com.weldatra.paysdk.bean.UserInfo;
import com.weldatra.paysdk.bean.UserInfoHolder;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.entity.KaQuanInfo;
import com.weldatra.paysdk.entity.MessageInfo;
import com.weldatra.paysdk.http.process.MessageClearProcess;
import com.weldatra.paysdk.utils.RequestParamUtil;

import org.apache.http.entity.StringEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MessageListRequestTest {

	/** The body the centre activities post: here only the key the replies depend on. */
	private static RequestParams params() throws Exception {
		RequestParams params = new RequestParams();
		params.setBodyEntity(new StringEntity(RequestParamUtil.getRequestParamString(
				Collections.singletonMap("user_id", UserInfoHolder.getInstance().getUserId()))));
		return params;
	}

	@Test
	public void couponsAndMessagesThenClearingEmptiesTheList() throws Exception {
		logInNewAccount();
		SdkConfig config = SdkConfig.getInstance();
		Replies replies = new Replies();
		new KaQuanRequest(replies).post(config.getKaQuanUrl(), params());
		KaQuanInfo coupons = (KaQuanInfo) replies.next(136).obj;
		assertEquals("2", coupons.getNums());
		assertEquals("0", coupons.getList().get(0).getDstatus());

		new MessageListRequest(replies).post(config.getMessageListUrl(), params());
		assertEquals("欢迎", ((MessageInfo) replies.next(134).obj).getList().get(0).getTitle());
		MessageClearProcess.post(replies, "2", null);
		replies.next(145);
		new MessageListRequest(replies).post(config.getMessageListUrl(), params());
		assertEquals("0", replies.next(135).obj);

		UserInfoHolder.getInstance().userInfo = new UserInfo();
		new MessageListRequest(replies).post(config.getMessageListUrl(), params());
		assertEquals("请先登录", replies.next(146).obj);
	}
}
