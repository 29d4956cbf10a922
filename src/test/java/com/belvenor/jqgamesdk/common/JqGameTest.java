package com.belvenor.jqgamesdk.common;

import static com.weldatra.paysdk.SdkTestSupport.app;
import static com.weldatra.paysdk.SdkTestSupport.launchNext;
import static com.weldatra.paysdk.SdkTestSupport.startServer;
import static com.weldatra.paysdk.SdkTestSupport.tap;
import static com.weldatra.paysdk.SdkTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Process;

import com.belvenor.jqgamesdk.app.JqApplication;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.init.InitActivity;
import com.belvenor.jqgamesdk.pay.PayActivity;
import com.belvenor.jqgamesdk.result.ICallBack;
import com.belvenor.jqgamesdk.result.OnExitListener;
import com.belvenor.jqgamesdk.result.SwitchAccountListener;
import com.belvenor.jqgamesdk.session.SessionInfo;
import com.google.gson.JsonObject;
import com.weldatra.paysdk.GPUserResult;
import com.weldatra.paysdk.IGPUserObsv;
import com.weldatra.paysdk.MCApiFactory;
import com.weldatra.paysdk.MCApiFactoryObserver;
import com.weldatra.paysdk.activity.ChoosePayActivity;
import com.weldatra.paysdk.bean.MyPay;
import com.weldatra.paysdk.bean.UserInfoHolder;
import com.weldatra.paysdk.server.MCHFloatService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.server.FusionApi;
import stub.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class JqGameTest {

	/**
	 * Holds outcomes in arrival order, as "name ok value" or "name fail message", and take removes
	 * them from the front.
	 */
	private final List<String> results = new ArrayList<String>();

	private <T> ICallBack<T> record(final String name) {
		return new ICallBack<T>() {
			@Override
			public void onSuccess(T value) {
				// A LoginInfo is reduced to its uid so that login outcomes compare as plain text.
				results.add(name + " ok " + (value instanceof LoginInfo ? ((LoginInfo) value).getUid() : value));
			}

			@Override
			public void onFail(String message) {
				results.add(name + " fail " + message);
			}
		};
	}

	/** Waits for the result that starts with the prefix and takes it out. */
	private String take(final String prefix) throws Exception {
		// Only the head of the list is checked, and an earlier result with another prefix is never
		// skipped, so takes must follow the order in which the callbacks ran.
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !results.isEmpty() && results.get(0).startsWith(prefix);
			}
		});
		return results.remove(0);
	}

	private Activity game() throws Exception {
		startServer();
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	private void init(Activity game) throws Exception {
		JqGame.init(game, this.<String>record("init"));
		// The init result is taken only after InitActivity has been launched.
		launchNext(InitActivity.class);
		assertEquals("init ok 初始化成功", take("init"));
	}

	/** Init, then a new guest's login; gives the fusion uid. */
	private String login(Activity game) throws Exception {
		init(game);
		JqGame.login(game, this.<LoginInfo>record("login"));
		// Chooses the guest path, then confirms its hint dialog.
		tap("qw_toyouke_choose");
		tap("mch_hint_to_login");
		// The text after "login ok " is the uid, so "login ok jq12" gives "jq12".
		return take("login").substring("login ok ".length());
	}

	/** Makes the platform's login answer with the given user id and token, as a platform login would. */
	private void platformLoginAs(final String userId, final String token) {
		// Replaces the shared API so that startlogin answers at once with code 1, the success code
		// seen in MCApiFactoryTest. The fusion server's check is then the only thing that decides
		// the login.
		JqApplication.mcApi = new MCApiFactory() {
			@Override
			public void startlogin(Context context, IGPUserObsv ob) {
				ob.onFinish(new GPUserResult(1, userId, token));
			}
		};
	}

	private PaymentInfo payment() {
		PaymentInfo info = new PaymentInfo();
		// Matches the "6.50" price that the checkout test expects.
		info.setOrderAmount("6.50");
		info.setSubject("钻石");
		return info;
	}

	private static boolean startedOrStopped(Class<?> service, boolean started) {
		Intent intent;
		// Drains the recorded service intents until one names the class. Intents passed over are
		// consumed, so a later call sees only newer starts or stops.
		while ((intent = started ? shadowOf(app()).getNextStartedService() : shadowOf(app()).getNextStoppedService()) != null) {
			if (service.getName().equals(intent.getComponent().getClassName())) {
				return true;
			}
		}
		return false;
	}

	private static boolean shakeListening() {
		// Reads the API's private manager and listener fields, and returns true when that listener
		// is registered with that sensor manager.
		SensorManager manager = ReflectionHelpers.getField(JqApplication.mcApi, "manager");
		SensorEventListener listener = ReflectionHelpers.getField(JqApplication.mcApi, "listener");
		return shadowOf(manager).hasListener(listener);
	}

	@Test
	public void loginBeforeInitAndPayBeforeLoginOnlyToast() throws Exception {
		Activity game = game();
		CommonController.initCallBack.onFail(""); // no init yet, whatever ran before in this JVM
		JqGame.login(game, this.<LoginInfo>record("login"));
		assertEquals("请先初始化", ShadowToast.getTextOfLatestToast());
		// Once logged out, pay must stop at the login toast.
		JqGame.logout();
		JqGame.pay(game, payment(), this.<String>record("pay"));
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// Neither call opened an activity or reached a callback.
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertTrue(results.isEmpty());
	}

	@Test
	public void initThenGuestLoginReportsTheFusionUid() throws Exception {
		String uid = login(game());
		// The fusion uid is "jq" followed by the platform user id, and SessionInfo keeps it after
		// login.
		assertEquals("jq" + UserInfoHolder.getInstance().userInfo.getUserId(), uid);
		assertEquals(uid, SessionInfo.uid);
	}

	@Test
	public void fusionServerRefusingThePlatformLoginFailsIt() throws Exception {
		Activity game = game();
		login(game);
		String userId = UserInfoHolder.getInstance().userInfo.getUserId();
		// With the same user but a wrong token, the failure reaches the callback, shows a toast
		// and leaves no session behind.
		platformLoginAs(userId, "not-its-token"); // 30002
		JqGame.login(game, this.<LoginInfo>record("login"));
		assertEquals("login fail 登录失败", take("login"));
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		assertEquals("", SessionInfo.uid);
		platformLoginAs("no-such-user", "x"); // 30010
		JqGame.login(game, this.<LoginInfo>record("login"));
		assertEquals("login fail 登录失败", take("login"));
		// the platform login itself refused or left
		JqApplication.mcApi = new MCApiFactory() {
			@Override
			public void startlogin(Context context, IGPUserObsv ob) {
				ob.onFinish(new GPUserResult(-1, "", ""));
			}
		};
		JqGame.login(game, this.<LoginInfo>record("login"));
		assertEquals("login fail 登录失败", take("login"));
	}

	@Test
	public void payOpensCheckoutForTheFusionOrderAndReportsPaidOrNot() throws Exception {
		Activity game = game();
		login(game);
		PaymentInfo free = payment();
		free.setOrderAmount("0"); // the fusion server refuses the order
		JqGame.pay(game, free, this.<String>record("pay"));
		// The refused order fails inside PayActivity, so checkout never opens.
		launchNext(PayActivity.class);
		assertEquals("pay fail 支付失败", take("pay"));
		JqGame.pay(game, payment(), this.<String>record("pay"));
		launchNext(PayActivity.class);
		// A valid order goes on to checkout, whose MyPay carries the fusion order text starting
		// with "JQ" and the game's price.
		launchNext(ChoosePayActivity.class);
		MyPay myPay = MCApiFactoryObserver.getMyPay();
		assertTrue(myPay.getExtra(), myPay.getExtra().startsWith("JQ"));
		assertEquals("6.50", myPay.getPrice());
		// Runs pending main-thread work before the exit codes are sent.
		shadowOf(Looper.getMainLooper()).idle();
		// Code 2 reports nothing, 0 reports a failure and 1 a success.
		myPay.getExitObserver().callback(2);
		assertTrue(results.toString(), results.isEmpty());
		myPay.getExitObserver().callback(0);
		assertEquals("pay fail 支付失败", take("pay"));
		myPay.getExitObserver().callback(1);
		assertEquals("pay ok 支付成功", take("pay"));
	}

	@Test
	public void serverUnreachableFailsPayAndLogin() throws Exception {
		Activity game = game();
		String uid = login(game);
		// With the server stopped, both pay and the fusion login check fail, and finally restarts
		// the server for the tests that follow.
		StandInServer.stop();
		try {
			JqGame.pay(game, payment(), this.<String>record("pay"));
			launchNext(PayActivity.class);
			assertEquals("pay fail 支付失败", take("pay"));
			assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
			// Drops the "jq" prefix to get the platform user id, so only the unreachable server
			// can refuse the login.
			platformLoginAs(uid.substring(2), "x");
			JqGame.login(game, this.<LoginInfo>record("login"));
			assertEquals("login fail 登录失败", take("login"));
		} finally {
			startServer();
		}
	}

	@Test
	public void commitRoleInfoReachesTheFusionServer() throws Exception {
		final String uid = login(game());
		RoleInfo role = new RoleInfo();
		role.setServerId("s1");
		role.setRoleName("剑客");
		role.setRoleLevel("12");
		JqGame.commitRoleInfo(role);
		// Role upload is asynchronous, so the test waits until the server has stored a role for
		// this uid.
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return FusionApi.roleOf(uid) != null;
			}
		});
		JsonObject sent = FusionApi.roleOf(uid);
		assertEquals("s1/剑客/12", sent.get("server_id").getAsString() + "/" + sent.get("role_name").getAsString()
				+ "/" + sent.get("role_level").getAsString());
	}

	@Test
	public void switchAccountAndLogoutEndTheSession() throws Exception {
		Activity game = game();
		login(game);
		JqGame.setSwitchAccountListener(new SwitchAccountListener() {
			@Override
			public void onLogout() {
				// Records the uid as it is seen inside the callback.
				results.add("switched " + SessionInfo.uid);
			}
		});
		JqGame.switchAccount();
		// The uid is already empty by the time the listener runs.
		assertEquals("switched ", take("switched"));

		// Logs in again so that logout has a session to end.
		JqGame.login(game, this.<LoginInfo>record("login"));
		tap("qw_toyouke_choose");
		tap("mch_hint_to_login");
		take("login ok");
		JqGame.logout();
		assertEquals("", SessionInfo.uid);
		JqGame.pay(game, payment(), this.<String>record("pay"));
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// the platform's side of the logout ends the ball and shake listener, not the game
		assertTrue(shakeListening());
		JqApplication.mcApi.getRelogin().doClick();
		assertFalse(game.isFinishing());
		assertFalse(shakeListening());
		// a 注销 the game did not ask for ends the game's activities
		JqApplication.mcApi.getRelogin().doClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void exitAsksThenEndsTheGame() throws Exception {
		Activity game = game();
		OnExitListener listener = new OnExitListener() {
			@Override
			public void onExit() {
				results.add("exit");
			}
		};
		// Declining with the negative button does nothing: onExit is not called and the process is
		// not killed.
		JqGame.exit(game, listener);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(results.isEmpty());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		// Confirming with the positive button calls onExit, clears the session and kills the
		// process.
		JqGame.exit(game, listener);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("exit", take("exit"));
		assertEquals("", SessionInfo.uid);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void onResumeAndOnDestroyTurnTheBallAndShakeOnAndOff() throws Exception {
		Activity game = game();
		login(game);
		startedOrStopped(MCHFloatService.class, true); // the login's
		// onDestroy stops the float service and the shake listener, and onResume starts both
		// again.
		JqGame.onDestroy(game);
		assertTrue(startedOrStopped(MCHFloatService.class, false));
		assertFalse(shakeListening());
		JqGame.onResume(game);
		assertTrue(startedOrStopped(MCHFloatService.class, true));
		assertTrue(shakeListening());
	}
}
