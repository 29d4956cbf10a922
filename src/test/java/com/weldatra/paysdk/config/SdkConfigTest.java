package com.weldatra.paysdk.config;

import static com.weldatra.paysdk.SdkTestSupport.app;
import static org.junit.Assert.assertEquals;

import com.weldatra.paysdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkConfigTest {

	@Test
	public void urlsComeFromTheServerSettingAndDefaultsHoldUntilTheServerSpeaks() {
		SdkConfig config = new SdkConfig();
		assertEquals("", config.getToken());
		assertEquals("0", config.getFloatingState());
		assertEquals("1", config.getYoukeFlag());
		assertEquals("1", config.getAgreementFlag());
		assertEquals("", SdkConfig.getAndroidId(null));
		config.setChannelInfo("1", "示例游戏", "0", "官方渠道", "1", "key", "jqdemo", app());
		assertEquals(app().getString(R.string.sdk_server_url) + "user/message_list", config.getMessageListUrl());
	}
}
