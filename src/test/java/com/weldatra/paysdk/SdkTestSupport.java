package com.weldatra.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weldatra.paysdk.activity.ChoosePayActivity;
import com.weldatra.paysdk.bean.UserInfo;
import com.weldatra.paysdk.bean.UserInfoHolder;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.entity.OrderInfo;
import com.weldatra.paysdk.http.process.UserLoginProcess;
import com.weldatra.paysdk.http.process.YoukeRegisterProcess;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

	/** Waits until no thread of the SDK's is left (requests, polls), then runs what they sent. */
	public static void settle() throws Exception {
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (Thread thread : Thread.getAllStackTraces().keySet()) {
					if (thread.getClass().getName().startsWith("com.weldatra.paysdk.")) {
						return false;
					}
				}
				return true;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the code to start an activity of this type and starts it as the system would. */
	public static <T extends Activity> T launchNext(final Class<T> type) throws Exception {
		final Intent[] found = new Intent[1];
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Intent intent = shadowOf(app()).getNextStartedActivity();
				if (intent != null && type.getName().equals(intent.getComponent().getClassName())) {
					found[0] = intent;
				}
				return found[0] != null;
			}
		});
		return Robolectric.buildActivity(type, found[0]).setup().get();
	}

	public static IntentForResult forResult(final Activity activity, final int request) throws Exception {
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				IntentForResult latest = shadowOf(activity).peekNextStartedActivityForResult();
				return latest != null && latest.requestCode == request;
			}
		});
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	public static void untilToast(final String text) throws Exception {
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		});
	}

	/** Waits for a dialog holding the view and returns the view. */
	public static TextView inDialog(final String idName) throws Exception {
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog().findViewById(id(idName)) != null;
			}
		});
		return (TextView) ShadowDialog.getLatestDialog().findViewById(id(idName));
	}

	public static TextView view(Activity activity, String idName) {
		return (TextView) activity.findViewById(id(idName));
	}

	public static String text(Activity activity, String idName) {
		return view(activity, idName).getText().toString();
	}

	public static String text(View row, String idName) {
		return ((TextView) row.findViewById(id(idName))).getText().toString();
	}

	public static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	public static void click(Activity activity, String idName) {
		activity.findViewById(id(idName)).performClick();
	}

	/** The player's phone has this app. */
	public static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(app().getPackageManager()).installPackage(info);
	}

	/** The game pays fen for the product through MCApiFactory.pay; gives the checkout once laid out. */
	public static ChoosePayActivity checkout(Activity game, int fen, String name, payCallback callback)
			throws Exception {
		OrderInfo order = new OrderInfo();
		order.setAmount(fen);
		order.setProductName(name);
		order.setProductDesc(name + "说明");
		order.setPlayer_server("s1");
		order.setPlayer_role("r1");
		MCApiFactory.getMCApi().pay(game, game.getFragmentManager(), order, callback);
		return laidOut(launchNext(ChoosePayActivity.class));
	}

	/** Waits for the pay switches (69) to lay the checkout out. */
	public static <T extends Activity> T laidOut(final T pay) throws Exception {
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pay.findViewById(id("btn_mc_pay")) != null;
			}
		});
		return pay;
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
