package com.belvenor.jqgamesdk.common;

import static com.weldatra.paysdk.SdkTestSupport.launchNext;
import static com.weldatra.paysdk.SdkTestSupport.startServer;
import static com.weldatra.paysdk.SdkTestSupport.tap;
import static com.weldatra.paysdk.SdkTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.init.InitActivity;
import com.belvenor.jqgamesdk.result.ICallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class JqGameTest {

	private final List<String> results = new ArrayList<String>();

	private <T> ICallBack<T> record(final String name) {
		return new ICallBack<T>() {
			@Override
			public void onSuccess(T value) {
				results.add(name + " ok " + value);
			}

			@Override
			public void onFail(String message) {
				results.add(name + " fail " + message);
			}
		};
	}

	@Test
	public void initThenGuestLoginReportsTheFusionUid() throws Exception {
		startServer();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		JqGame.init(game, this.<String>record("init"));
		launchNext(InitActivity.class);
		assertEquals("init ok 初始化成功", results.get(0));

		JqGame.login(game, this.<LoginInfo>record("login"));
		tap("qw_toyouke_choose");
		tap("mch_hint_to_login");
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return results.size() == 2;
			}
		});
		assertTrue(results.get(1), results.get(1).startsWith("login ok"));
	}
}
