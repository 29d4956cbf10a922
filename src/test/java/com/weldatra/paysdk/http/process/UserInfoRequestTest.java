package com.weldatra.paysdk.http.process;

import static com.weldatra.paysdk.SdkTestSupport.logInNewAccount;
import static com.weldatra.paysdk.SdkTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldatra.paysdk.SdkTestSupport.Replies;
import com.weldatra.paysdk.bean.UserInfo;
import com.weldatra.paysdk.bean.UserInfoHolder;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.entity.ChannelAndGameinfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class UserInfoRequestTest {

	private final Replies replies = new Replies();

	private Object userInfo(int what) throws Exception {
		UserInfoRequest request = new UserInfoRequest();
		request.setType("0");
		request.setToken("");
		request.post(replies);
		return replies.next(what).obj;
	}

	@Test
	public void personalCentreRequests() throws Exception {
		String userId = logInNewAccount().getUserId();
		ChannelAndGameinfo info = (ChannelAndGameinfo) userInfo(37);
		assertEquals(userId, info.getId());
		assertEquals("1", info.getNewMsg());
		assertEquals("1", info.getGift());

		final SdkConfig config = SdkConfig.getInstance();
		config.setQqNumber("");
		config.setIdcardRequired("0");
		new ChannelInfoRequest().post(replies);
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "1".equals(config.getIdcardRequired());
			}
		});
		assertEquals("800012345", config.getQqNumber());

		new ActivityListRequest().post(replies);
		assertTrue(((String) replies.next(137).obj).contains("front/activity"));
		new CustomerServiceRequest().post(replies);
		assertTrue(((String) replies.next(112).obj).contains("front/service"));
		String h5 = new H5GameUrlRequest().getUrl();
		assertTrue(h5, h5.contains("sdk_login") && h5.contains(userId));

		UserInfoHolder.getInstance().userInfo = new UserInfo();
		assertEquals("请重新登录", userInfo(38));
	}
}
