package com.weldatra.paysdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.weldatra.paysdk.config.SdkConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stub.server.StandInServer;

/** Shared steps of the tests: the stand-in server, the channel settings, and waiting for replies. */
public final class SdkTestSupport {

	private SdkTestSupport() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the stand-in server on the address setting and gives SdkConfig the example's channel. */
	public static void startServer() throws Exception {
		StandInServer.start(app().getString(R.string.sdk_server_url));
		SdkConfig.getInstance().setChannelInfo("1", "示例游戏", "0", "官方渠道", "1", "demo_app_key", "jqdemo", app());
	}

	/** Runs the main looper until the condition holds: replies come from worker threads. */
	public static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("condition not met in time");
	}

	/** Starts, as the system would, the next activity that the code asked for. */
	public static <T extends Activity> T launchNext(Class<T> type) {
		Intent intent = shadowOf(app()).getNextStartedActivity();
		while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
			intent = shadowOf(app()).getNextStartedActivity();
		}
		if (intent == null) {
			fail(type.getSimpleName() + " was not started");
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static int id(String name) {
		return app().getResources().getIdentifier(name, "id", app().getPackageName());
	}

	/** Taps, as the player would, the named view of the dialog shown last. */
	public static void tap(String idName) {
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(id(idName)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
