package com.weldatra.paysdk.http.process;

import static com.weldatra.paysdk.SdkTestSupport.logInNewAccount;
import static org.junit.Assert.assertEquals;

import com.weldatra.paysdk.SdkTestSupport.Replies;
import com.weldatra.paysdk.entity.GiftsInfo;
import com.weldatra.paysdk.entity.MyBoxInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftsInfoProcessTest {

	@Test
	public void theBoxShowsTheCodesOfTheGiftsListed() throws Exception {
		logInNewAccount();
		Replies replies = new Replies();
		new GiftsInfoProcess().post(replies);
		GiftsInfo gifts = (GiftsInfo) replies.next(97).obj;
		new BoxInfoProcess().post(replies);
		MyBoxInfo box = (MyBoxInfo) replies.next(99).obj;
		assertEquals(3, gifts.getData().size());
		assertEquals(gifts.getData().size(), box.getList().size());
		for (int i = 0; i < box.getList().size(); i++) {
			assertEquals(gifts.getData().get(i).getCode(), box.getList().get(i).getCode());
		}
	}
}
