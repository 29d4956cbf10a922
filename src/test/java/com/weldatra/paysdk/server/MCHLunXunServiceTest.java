/*
 * Tests the polling service: a destroyed service must leave no poll scheduled, and a poll made
 * with a token the server no longer accepts must show the forced-offline dialog and finish other
 * open activities.
 */
package com.weldatra.paysdk.server;

import static com.weldatra.paysdk.SdkTestSupport.id;
import static com.weldatra.paysdk.SdkTestSupport.logInNewGuest;
import static com.weldatra.paysdk.SdkTestSupport.settle;
import static com.weldatra.paysdk.SdkTestSupport.startServer;
import static com.weldatra.paysdk.SdkTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.weldatra.paysdk.config.SdkConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stub.server.PlatformApi;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MCHLunXunServiceTest {

	/** the forced-offline dialog turns the ball off for the whole process */
	@After
	public void ballBackOn() {
		// isFloat is static, so without this reset the next test would start with it off.
		MCHLunXunService.isFloat = true;
	}

	@Test
	public void aDestroyedServiceLeavesNoPollBehind() throws Exception {
		startServer();
		// Set before the service is built, since the service reads this static context.
		MCHLunXunService.context = RuntimeEnvironment.getApplication();
		Robolectric.buildService(MCHLunXunService.class).create().startCommand(0, 1).destroy();
		Map<String, String> lastPoll = PlatformApi.lastForm("/sdk/lunxun");
		MCHLunXunService.isServiceRuning = true; // a new instance polls
		// Advances one poll interval; a callback left by the destroyed service would fire here.
		ShadowLooper.idleMainLooper(MCHLunXunService.MLOOP_INTERVAL_SECS, TimeUnit.SECONDS);
		settle();
		// assertSame checks identity, so even a poll sending identical fields fails the test.
		assertSame(lastPoll, PlatformApi.lastForm("/sdk/lunxun"));
	}

	@Test
	public void staleTokenShowsTheForcedOfflineDialog() throws Exception {
		startServer();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		logInNewGuest(game);
		// the account logs in on another device: the token held here goes stale
		SdkConfig.getInstance().setToken("stale");
		// An activity that should be finished by the forced offline.
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();

		// the login's alarm starts the service
		AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
		// The login scheduled an alarm; its PendingIntent's saved Intent starts the service the
		// way the alarm would, extras included.
		Intent start = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
		Robolectric.buildService(MCHLunXunService.class, start).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper(MCHLunXunService.MLOOP_INTERVAL_SECS, TimeUnit.SECONDS);
		// The reply arrives off the main thread, so each check idles the main looper before
		// looking for the dialog.
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog != null && dialog.findViewById(id("qw_user_xiaxian_content")) != null;
			}
		});
		TextView content = (TextView) ShadowDialog.getLatestDialog().findViewById(id("qw_user_xiaxian_content"));
		assertEquals("您的账号已在其他设备登录", content.getText().toString());
		// The forced offline is expected to finish activities other than the one showing the
		// dialog.
		assertTrue(other.isFinishing());
	}
}
