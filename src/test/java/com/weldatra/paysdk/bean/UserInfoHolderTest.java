package com.weldatra.paysdk.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoHolderTest {

	@Test
	public void onlyARegisteredAccountHasAPayTokenAndTheBalanceDefaultsToZero() {
		UserInfoHolder holder = new UserInfoHolder();
		holder.userInfo.setSysid("yk7");
		holder.userInfo.setToken("t7");
		assertEquals("", holder.getTokenId());
		// the guest registered an account and logged in with it: the server still sends its sysid
		holder.userInfo.setAccount("player7");
		assertEquals("t7", holder.getTokenId());
		holder.userInfo.setPlatformMoney("");
		assertEquals("0", holder.getPtbBalance());
	}
}
