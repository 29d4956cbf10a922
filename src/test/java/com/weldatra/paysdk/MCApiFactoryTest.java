/*
 * Robolectric tests of MCApiFactory's login dialogs, registration, token status check and
 * checkout. They run against the PlatformApi stub on a server started before each test, with a
 * fresh Activity as the game. Login results land in logins, and pay codes or the notice callback
 * land in calls, both in order. awaitLogin waits for a number of logins and then asserts that the
 * number is exact, so an extra or duplicate callback fails the test. Saved preferences are read
 * back through PreSharedManager with the game as context.
 */
package com.weldatra.paysdk;

import static com.weldatra.paysdk.SdkTestSupport.id;
import static com.weldatra.paysdk.SdkTestSupport.install;
import static com.weldatra.paysdk.SdkTestSupport.startServer;
import static com.weldatra.paysdk.SdkTestSupport.tap;
import static com.weldatra.paysdk.SdkTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.weldatra.paysdk.activity.ChoosePayActivity;
import com.weldatra.paysdk.bean.UserInfoHolder;
import com.weldatra.paysdk.callback.CheckCurrentStatusCallback;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.dialog.FinishDialog;
import com.weldatra.paysdk.http.process.UserLoginProcess;
import com.weldatra.paysdk.server.MCHLunXunService;
import com.weldatra.paysdk.utils.PreSharedManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stub.server.PlatformApi;

@RunWith(RobolectricTestRunner.class)
public class MCApiFactoryTest {

	private final List<GPUserResult> logins = new ArrayList<GPUserResult>();
	private final List<Object> calls = new ArrayList<Object>();
	private final IGPUserObsv obsv = new IGPUserObsv() {
		@Override
		public void onFinish(GPUserResult result) {
			logins.add(result);
		}
	};
	private Activity game;

	@Before
	public void setUp() throws Exception {
		startServer();
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static MCApiFactory api() {
		return MCApiFactory.getMCApi();
	}

	private String pref(String key) {
		return PreSharedManager.getString(key, game);
	}

	/**
	 * Sets the text of a view, found by its id name, in the most recently shown dialog.
	 */
	private static void type(String idName, String text) {
		((TextView) ShadowDialog.getLatestDialog().findViewById(id(idName))).setText(text);
	}

	private GPUserResult awaitLogin(final int count) throws Exception {
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return logins.size() >= count;
			}
		});
		assertEquals(count, logins.size());
		return logins.get(count - 1);
	}

	/**
	 * Expects exactly one more login than the ones already recorded.
	 */
	private GPUserResult guestLogin() throws Exception {
		int count = logins.size() + 1;
		api().startlogin(game, obsv);
		tap("qw_toyouke_choose");
		tap("mch_hint_to_login");
		return awaitLogin(count);
	}

	/**
	 * Amounts are given in fen, so 650 shows as ¥6.50 and is sent as "6.50".
	 */
	private ChoosePayActivity checkout(int fen, String name) throws Exception {
		return SdkTestSupport.checkout(game, fen, name, new payCallback() {
			@Override
			public void callback(int result) {
				calls.add(result);
			}
		});
	}

	@Test
	public void guestLoginFinishesWithTheUserAndSavesTheGuest() throws Exception {
		GPUserResult first = guestLogin();
		// Code 1 is success, the account number is the user id, and the token is the server's
		// current one, which SdkConfig also holds.
		assertEquals(1, first.getmErrCode());
		assertEquals(UserInfoHolder.getInstance().getUserId(), first.getAccountNo());
		assertEquals(PlatformApi.tokenOf(first.getAccountNo()), first.getToken());
		assertEquals(first.getToken(), SdkConfig.getInstance().getToken());
		// The guest's login type, account and system password are saved, and MCHLunXunService gets
		// the game as its context.
		assertEquals("youke", pref("logincode"));
		assertEquals(PlatformApi.accountOf(first.getAccountNo()), pref("account"));
		assertEquals(UserInfoHolder.getInstance().userInfo.getSyspwd(), pref("ykpassword"));
		assertEquals(game, MCHLunXunService.context);

		// the next guest login goes on with the saved guest; "do not remind" skips the hint after
		api().startlogin(game, obsv);
		tap("qw_toyouke_choose");
		((CheckBox) ShadowDialog.getLatestDialog().findViewById(id("mch_hint_check"))).setChecked(true);
		tap("mch_hint_to_login");
		assertEquals(first.getAccountNo(), awaitLogin(2).getAccountNo());
		api().startlogin(game, obsv);
		tap("qw_toyouke_choose");
		// With the box checked earlier, a single tap now finishes the login.
		assertEquals(first.getAccountNo(), awaitLogin(3).getAccountNo());
	}

	@Test
	public void registrationsLogInWithTheNewAccountWhichLogsInAgainOnlyWithItsPassword() throws Exception {
		// Makes the account name unique per run, so nanoTime ending in 123456789 gives
		// "q123456789" and earlier registrations on the server cannot clash.
		String account = "q" + System.nanoTime() % 1000000000L;
		api().startlogin(game, obsv);
		tap("qw_toregister_choose");
		type("qw_account_rg_et_account", account);
		type("qw_account_rg_et_pw", "pw1234");
		tap("qw_register_zc");
		// Registration logs the new account in at once and saves it with login type "putong".
		GPUserResult quick = awaitLogin(1);
		assertEquals(1, quick.getmErrCode());
		assertEquals(account, PlatformApi.accountOf(quick.getAccountNo()));
		assertEquals(account, pref("account"));
		assertEquals("putong", pref("logincode"));

		api().startlogin(game, obsv);
		tap("qw_toregister_choose");
		type("qw_account_rg_et_account", account);
		type("qw_account_rg_et_pw", "pw1234");
		tap("qw_register_zc");
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "账号已被注册".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Registering the same name again shows the toast and adds no new login.
		assertEquals(1, logins.size());

		// Builds "13" plus nine zero-padded digits, so 42 gives "13000000042".
		final String phone = String.format("13%09d", System.nanoTime() % 1000000000L);
		api().startlogin(game, obsv);
		tap("qw_phone_register");
		type("qw_phone_rg_et_phone", phone);
		tap("qw_phone_rg_get_yzm");
		final TextView getCode = (TextView) ShadowDialog.getLatestDialog().findViewById(id("qw_phone_rg_get_yzm"));
		// The button showing "59" means the code request went through and the countdown's first
		// tick has arrived.
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "59".equals(getCode.getText().toString());
			}
		});
		// The code is read back from the stub.
		type("qw_phone_rg_et_yzm", PlatformApi.codeOf(phone));
		type("qw_phone_rg_et_pw", "pw5678");
		tap("qw_register_zc");
		GPUserResult byPhone = awaitLogin(2);
		assertEquals(1, byPhone.getmErrCode());
		assertEquals(phone, PlatformApi.accountOf(byPhone.getAccountNo()));

		// Logging in with saved details uses the phone account, because it was the last one saved.
		api().startlogin(game, obsv);
		tap("qw_tologin_choose");
		assertEquals(byPhone.getAccountNo(), awaitLogin(3).getAccountNo());

		// A wrong saved password ends with code -1 and an error toast.
		PreSharedManager.setString("password", "wrong", game);
		api().startlogin(game, obsv);
		tap("qw_tologin_choose");
		assertEquals(-1, awaitLogin(4).getmErrCode());
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginWithoutSavedAccountOpensRegistrationAndBackKeyCancels() throws Exception {
		api().startlogin(game, obsv);
		tap("qw_tologin_choose");
		Dialog register = ShadowDialog.getLatestDialog();
		// With no account saved, qw_tologin_choose opens the register dialog.
		assertEquals(View.VISIBLE, register.findViewById(id("qw_register_account_rs")).getVisibility());

		tap("qw_register_back");
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertTrue(chooser.findViewById(id("qw_tologin_choose")) != null);
		// Pressing back on the chooser ends the flow with one result, code 0.
		chooser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, logins.size());
		assertEquals(0, logins.get(0).getmErrCode());
	}

	@Test
	public void statusCheckShowsTheNoticeOnlyForAStaleToken() throws Exception {
		final GPUserResult user = guestLogin();
		CheckCurrentStatusCallback callback = new CheckCurrentStatusCallback() {
			@Override
			public void checkCurrentStatusCallback() {
				calls.add("notice closed");
			}
		};
		// Keeps the last form object, and the wait ends when a new one arrives, compared by
		// reference. The count of 1 below then shows that this first check raised no notice.
		final Map<String, String> before = PlatformApi.lastForm("/sdk/lunxun");
		api().CheckTheCurrentStatus(game, callback);
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return PlatformApi.lastForm("/sdk/lunxun") != before;
			}
		});

		// the same guest logs in on another device
		UserLoginProcess other = new UserLoginProcess();
		other.setAccount(pref("account"));
		other.setPassword(pref("ykpassword"));
		other.setLoginType("youke");
		// The new login gives the server a new token, so the user's token becomes stale.
		other.post(null);
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !user.getToken().equals(PlatformApi.tokenOf(user.getAccountNo()));
			}
		});
		api().CheckTheCurrentStatus(game, callback);
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof FinishDialog;
			}
		});
		// The pause and idle give a duplicate notice time to appear before the dialogs are
		// counted.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		int notices = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			notices += dialog instanceof FinishDialog ? 1 : 0;
		}
		assertEquals(1, notices);
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals("您的账号已在其他设备登录",
				((TextView) notice.findViewById(id("message_tv"))).getText().toString());
		// The callback runs only when the notice is closed through cancel_tv, which also dismisses
		// the notice.
		assertTrue(calls.isEmpty());
		tap("cancel_tv");
		assertEquals(Arrays.<Object>asList("notice closed"), calls);
		assertFalse(notice.isShowing());
	}

	/**
	 * Runs under the de locale, whose decimal mark is a comma, so the asserts show that the
	 * displayed price and the form still use a dot.
	 */
	@Test
	@Config(qualifiers = "de")
	public void payShowsTheOrderAndAnUnpaidAlipayReportsZero() throws Exception {
		guestLogin();
		final ChoosePayActivity checkout = checkout(650, "月卡");
		assertEquals("月卡", ((TextView) checkout.findViewById(id("textView4"))).getText().toString());
		assertEquals("¥6.50", ((TextView) checkout.findViewById(id("textView5"))).getText().toString());

		// The package is marked installed before the rb_mc_zfb_pay option is chosen.
		install("com.eg.android.AlipayGphone");
		((RadioButton) checkout.findViewById(id("rb_mc_zfb_pay"))).setChecked(true);
		checkout.findViewById(id("btn_mc_pay")).performClick();
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return checkout.isFinishing();
			}
		});
		// The unpaid payment reports 2 and then 0.
		assertEquals(Arrays.<Object>asList(2, 0), calls);
		// The order form carries the price, subject, body, server id and role id as asserted.
		Map<String, String> order = PlatformApi.lastForm("/pay/zfb_order");
		assertEquals("6.50 月卡 月卡说明 s1 r1", order.get("price") + " " + order.get("subject") + " "
				+ order.get("body") + " " + order.get("server_id") + " " + order.get("role_id"));
	}

	@Test
	public void checkoutWithoutSessionLogsInAgainWithTheSavedAccountElseRefuses() throws Exception {
		GPUserResult user = guestLogin();
		// Without a session, paying logs in again with the saved account, giving one code 2 and
		// the same user id.
		api().logout(game);
		final ChoosePayActivity checkout = checkout(100, "金币");
		checkout.findViewById(id("btn_mc_pay")).performClick();
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !calls.isEmpty();
			}
		});
		assertEquals(Arrays.<Object>asList(2), calls);
		assertEquals(user.getAccountNo(), UserInfoHolder.getInstance().getUserId());

		api().logout(game);
		// With the saved account cleared, paying is refused with a toast and no new callback.
		PreSharedManager.setString("account", "", game);
		final ChoosePayActivity again = checkout(100, "金币");
		again.findViewById(id("btn_mc_pay")).performClick();
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return again.isFinishing();
			}
		});
		assertEquals("支付失败,请登录", ShadowToast.getTextOfLatestToast());
		assertEquals(1, calls.size());
	}
}
