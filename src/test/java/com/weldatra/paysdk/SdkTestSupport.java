package com.weldatra.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.weldatra.paysdk.bean.UserInfo;
import com.weldatra.paysdk.bean.UserInfoHolder;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.http.process.UserLoginProcess;
import com.weldatra.paysdk.http.process.YoukeRegisterProcess;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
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

	/**
	 * Logs a new guest in through MCApiFactory.startlogin as the player would (the chooser's guest
	 * button; a test starts with no saved guest), so LoginHandler keeps the user and the preferences.
	 * Returns the user id.
	 */
	public static String logInNewGuest(Activity host) throws Exception {
		final String[] userId = new String[1];
		MCApiFactory.getMCApi().startlogin(host, new IGPUserObsv() {
			@Override
			public void onFinish(GPUserResult result) {
				userId[0] = result.getAccountNo();
			}
		});
		tap("qw_toyouke_choose");
		tap("mch_hint_to_login");
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return userId[0] != null;
			}
		});
		return userId[0];
	}

	/** Taps, as the player would, the named view of the dialog shown last. */
	public static void tap(String idName) {
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(id(idName)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A main-looper Handler that keeps a copy of each Message a request sends it (the looper recycles them). */
	public static class Replies extends Handler {
		private final List<Message> got = new ArrayList<Message>();
		private int read;

		public Replies() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			got.add(Message.obtain(msg));
		}

		/** Waits for the next Message and checks its code (a mismatch shows its obj). */
		public Message next(int what) throws Exception {
			until(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return got.size() > read;
				}
			});
			Message msg = got.get(read++);
			assertEquals("obj " + msg.obj, what, msg.what);
			return msg;
		}
	}

	/** Registers a new account and logs it in, keeping the user and token as LoginHandler does. */
	public static UserInfo logInNewAccount() throws Exception {
		startServer();
		UserInfoHolder.getInstance().userInfo = new UserInfo();
		String account = "t" + System.nanoTime();
		Replies replies = new Replies();
		YoukeRegisterProcess register = new YoukeRegisterProcess(app());
		register.setUsername(account);
		register.setPassword("pw1234");
		register.setRegisterType("account");
		register.post(replies);
		replies.next(3);
		UserLoginProcess login = new UserLoginProcess();
		login.setAccount(account);
		login.setPassword("pw1234");
		login.setLoginType("putong");
		login.post(replies);
		UserInfo user = (UserInfo) replies.next(1).obj;
		UserInfoHolder.getInstance().userInfo = user;
		SdkConfig.getInstance().setToken(user.getToken());
		return user;
	}
}
