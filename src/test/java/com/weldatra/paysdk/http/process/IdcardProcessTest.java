package com.weldatra.paysdk.http.process;

import static com.weldatra.paysdk.SdkTestSupport.logInNewAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldatra.paysdk.SdkTestSupport.Replies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IdcardProcessTest {

	@Test
	public void realNameIsCheckedAndTheRealNamePageNamed() throws Exception {
		String userId = logInNewAccount().getUserId();
		Replies replies = new Replies();
		IdcardProcess idcard = new IdcardProcess();
		idcard.setName("张三");
		idcard.setIdcard("12345");
		idcard.post(replies);
		assertEquals("请输入正确的身份证号", replies.next(133).obj);
		idcard.setIdcard("11010519491231002X");
		idcard.post(replies);
		assertEquals("实名认证成功", replies.next(132).obj);

		new IdentifyProcess().post(replies);
		String url = (String) replies.next(103).obj;
		assertTrue(url, url.endsWith("user_id=" + userId));
	}
}
