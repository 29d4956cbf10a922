/*
 * Exercises the floating ball's personal centre and the screens its cells open. Each test logs a
 * user in against the test server and then waits on the UI through SdkTestSupport's polling
 * helpers, because replies arrive from worker threads. A screen started normally is built with
 * launchNext. A screen started for a result is built from the captured intent, and its result is
 * handed back with receiveResult. relogins counts calls to the ReloginCallback registered through
 * DoRelogin, so the logout tests can check that the game was asked to log in again exactly once.
 */
package com.weldatra.paysdk.activity;

import static com.weldatra.paysdk.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.weldatra.paysdk.bean.DoRelogin;
import com.weldatra.paysdk.bean.UserInfo;
import com.weldatra.paysdk.bean.UserInfoHolder;
import com.weldatra.paysdk.callback.ReloginCallback;
import com.weldatra.paysdk.server.MCHFloatService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.Callable;

import stub.server.PlatformApi;

/** The floating ball's personal centre and the screens its cells open. */
@RunWith(RobolectricTestRunner.class)
public class MCPersonalCenterActivityTest {

	/**
	 * Incremented by the callback that watchRelogin registers. It starts at 0 in each test,
	 * because JUnit builds a new instance per test.
	 */
	private int relogins;

	/** Waits for the user's profile. */
	private static Activity profile(final Activity centre) throws Exception {
		// The test treats the account area turning visible as the sign that the profile has
		// loaded, so that later reads see the user's data.
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return centre.findViewById(id("qw_account_big_rl")).getVisibility() == View.VISIBLE;
			}
		});
		return centre;
	}

	private static Activity openCentre() throws Exception {
		return profile(Robolectric.buildActivity(MCPersonalCenterActivity.class).setup().get());
	}

	private static void untilShows(final TextView view, final String text) throws Exception {
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(view.getText().toString());
			}
		});
	}

	/**
	 * Rows are read only after an adapter has been set, which the test treats as the list's data
	 * having arrived.
	 */
	private static ListView list(Activity activity, String idName) throws Exception {
		final ListView list = (ListView) activity.findViewById(id(idName));
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		return list;
	}

	private static int visibility(Activity activity, String idName) {
		return activity.findViewById(id(idName)).getVisibility();
	}

	private void watchRelogin() {
		// Registers the callback through DoRelogin.callCP, so the SDK's relogin requests reach
		// this test.
		new DoRelogin().callCP(new ReloginCallback() {
			@Override
			public void relogin() {
				relogins++;
			}
		});
	}

	@Test
	public void ballOpensTheProfileWithAllCellsAndLogoutAsksThenRelogins() throws Exception {
		UserInfo user = logInNewAccount();
		watchRelogin();
		// Creating the service adds the ball as the only view held by the window manager.
		ServiceController<MCHFloatService> ball = Robolectric.buildService(MCHFloatService.class).create();
		ShadowWindowManagerImpl windows = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));
		assertEquals(1, windows.getViews().size());
		View ballView = windows.getViews().get(0);
		ballView.performClick();
		Activity centre = profile(launchNext(MCPersonalCenterActivity.class));
		assertEquals(user.getAccount(), text(centre, "qw_person_account"));
		assertEquals(View.GONE, visibility(centre, "qw_youke_tishi"));
		// A registered account shows no guest hint, and the grid holds nine cells.
		assertEquals(9, ((ViewGroup) centre.findViewById(id("qw_account_info_grid"))).getChildCount());

		click(centre, "btn_perifo_ext");
		assertEquals("注销登陆？", inDialog("qw_alert_msg_content").getText());
		// Confirming the logout clears the user id to "", calls relogin once and finishes the
		// centre.
		tap("qw_alert_msg_ok");
		assertEquals("", UserInfoHolder.getInstance().getUserId());
		assertEquals(1, relogins);
		assertTrue(centre.isFinishing());
		// Destroying the service removes the ball view from the window manager.
		ball.destroy();
		assertFalse(windows.getViews().contains(ballView));
	}

	@Test
	public void giftsShowTheirCodeWhichTheBoxKeeps() throws Exception {
		logInNewAccount();
		click(openCentre(), "qw_gifs");
		Activity gifts = launchNext(MCGiftsCenterActivity.class);
		ListView giftList = list(gifts, "qw_gifs_listview");
		assertEquals(3, giftList.getCount());
		View first = row(giftList, 0);
		assertEquals("新手礼包", text(first, "qw_gift_item_name"));
		first.findViewById(id("qw_gift_item_get")).performClick();
		// The dialog text starts with the code line. Everything before the first newline is what
		// the box lists.
		String shown = inDialog("qw_hdts_content").getText().toString();
		assertTrue(shown, shown.startsWith("礼包码：LB"));

		// Opening the box from the gifts screen finishes the gifts screen.
		click(gifts, "qw_gifs_chx");
		assertTrue(gifts.isFinishing());
		ListView box = list(launchNext(MCBoxCenterActivity.class), "qw_chx_listview");
		// The box's first row shows exactly the dialog's first line, with the 礼包码： prefix
		// included.
		assertEquals(shown.substring(0, shown.indexOf('\n')), text(row(box, 0), "qw_box_item_code"));
	}

	@Test
	public void welcomeMessageOpensItsDetailAndClearingEmptiesTheList() throws Exception {
		logInNewAccount();
		click(openCentre(), "qw_message");
		Activity messages = launchNext(MCMessageCenterActivity.class);
		ListView listView = list(messages, "qw_message_listview");
		// A new account has exactly one message, the welcome one.
		assertEquals(1, listView.getCount());
		row(listView, 0).performClick();
		Activity detail = launchNext(MCMessageDetailActivity.class);
		assertEquals("欢迎", text(detail, "qw_message_detail_title"));
		assertEquals("欢迎来到游戏，祝您游戏愉快！", text(detail, "qw_message_detail_content"));

		click(messages, "qw_message_clear");
		// After clearing is confirmed, the list hides and the hint text shows instead.
		tap("qw_message_clear_qd");
		untilShows(view(messages, "qw_message_tishi"), "当前无任何消息!");
		assertEquals(View.GONE, visibility(messages, "qw_message_listview"));
	}

	@Test
	public void couponsListTheUsableFirstAndTheRulesLeadBack() throws Exception {
		logInNewAccount();
		click(openCentre(), "qw_kaquan");
		Activity coupons = launchNext(MCKaQuanCenterActivity.class);
		ListView listView = list(coupons, "qw_kaquan_listview");
		// The usable coupon comes first with its divider hidden. The expired one follows with its
		// divider shown.
		assertEquals(2, listView.getCount());
		View usable = row(listView, 0);
		View expired = row(listView, 1);
		assertEquals("满6减1", text(usable, "qw_kaquan_item_content"));
		assertEquals("可使用", text(usable, "qw_kaquan_item_status"));
		assertEquals(View.GONE, usable.findViewById(id("qw_kaquan_item_divider")).getVisibility());
		assertEquals("已过期", text(expired, "qw_kaquan_item_status"));
		assertEquals(View.VISIBLE, expired.findViewById(id("qw_kaquan_item_divider")).getVisibility());

		click(coupons, "qw_kaquan_rule");
		Activity rules = launchNext(MCKaQuanShuoMingActivity.class);
		assertTrue(text(rules, "qw_kaquan_shuoming").startsWith("1.本券仅限使用期限前单次使用有效"));
		// Closing the rules starts the coupon centre again. launchNext fails the test if that does
		// not happen within 10 seconds.
		click(rules, "qw_kaquan_shuoming_close");
		launchNext(MCKaQuanCenterActivity.class);
	}

	@Test
	public void servicePageBindsThePhoneAndOpensTheRealNamePage() throws Exception {
		logInNewAccount();
		click(openCentre(), "qw_kfzx");
		Activity web = launchNext(HfiveWebActivity.class);
		assertEquals("客服中心", text(web, "tv_mch_header_title"));
		WebView page = (WebView) web.findViewById(id("zhushou_web"));
		// The page's JavaScript bridge, called below as the page's script would call it.
		HfiveWebActivity.ContactPlugin contact = (HfiveWebActivity.ContactPlugin) shadowOf(page).getJavascriptInterface("contact");

		contact.bindPhone();
		// The page starts phone binding with request code 10 and the real-name page with code 11.
		IntentForResult bindPhone = forResult(web, 10);
		Activity bind = Robolectric.buildActivity(MCBindPhoneActivity.class, bindPhone.intent).setup().get();
		// Gives a different number on each run: 15000000000 plus nanoTime mod 10^9. For example, a
		// nanoTime ending in 123456789 gives 15123456789.
		String phone = String.valueOf(15000000000L + System.nanoTime() % 1000000000L);
		view(bind, "qw_bind_phone_et_phone").setText(phone);
		click(bind, "qw_bind_phone_get_yzm");
		// The button counts down once the code has been sent, so seeing 59 means the request went
		// through.
		untilShows(view(bind, "qw_bind_phone_get_yzm"), "59");
		// A leading 0 makes the code wrong, so the first bind attempt is refused.
		view(bind, "qw_bind_phone_et_yzm").setText("0" + PlatformApi.codeOf(phone));
		click(bind, "qw_bind_phone_bind");
		untilToast("验证码错误");
		view(bind, "qw_bind_phone_et_yzm").setText(PlatformApi.codeOf(phone));
		click(bind, "qw_bind_phone_bind");
		untilToast("绑定成功");
		assertTrue(bind.isFinishing());
		// After binding succeeds, the held user carries the new phone number.
		assertEquals(phone, UserInfoHolder.getInstance().userInfo.getPhoneNumber());
		// Returning to the page, even with a cancelled result, reloads it once.
		shadowOf(web).receiveResult(bindPhone.intent, Activity.RESULT_CANCELED, null);
		assertEquals(1, shadowOf(page).getReloadInvocations());

		contact.identify();
		// The real-name page is built from the intent started with code 11. Its bridge's finish
		// shows 提交成功 and closes the page.
		Activity smrz = Robolectric.buildActivity(MCSMRZActivity.class, forResult(web, 11).intent).setup().get();
		((MCSMRZActivity.ContactPlugin) shadowOf((WebView) smrz.findViewById(id("qw_smrz_wv"))).getJavascriptInterface("contact")).finish();
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(smrz.isFinishing());
	}

	@Test
	public void servicePageAllowsNoMixedContentClosesFromItsErrorPageAndSurvivesAnAppLinkNoAppOpens()
			throws Exception {
		logInNewAccount();
		click(openCentre(), "qw_kfzx");
		Activity web = launchNext(HfiveWebActivity.class);
		WebView page = (WebView) web.findViewById(id("zhushou_web"));
		// The service page refuses mixed content.
		assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());

		// With checkActivities on, starting an intent that no activity handles throws an
		// exception. The page must still take over the weixin link and return true.
		shadowOf(app()).checkActivities(true);
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://wap/pay?prepayid=1"));
		// the page fails to load: the error page shows, with no history behind it
		shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_CONNECT, "", page.getUrl());
		// The error page has no history behind it, so back finishes the activity.
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(web.isFinishing());
	}

	@Test
	public void realNamePageSurvivesAnAppLinkNoAppOpens() throws Exception {
		Activity smrz = Robolectric.buildActivity(MCSMRZActivity.class,
				new Intent().putExtra("html", "http://127.0.0.1/front/renzhen")).setup().get();
		WebView page = (WebView) smrz.findViewById(id("qw_smrz_wv"));
		shadowOf(app()).checkActivities(true);
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://wap/pay?prepayid=1"));
		assertFalse(smrz.isFinishing());
	}

	@Test
	public void wanbeiTopUpPaysTheChosenOrTypedAmount() throws Exception {
		UserInfo user = logInNewAccount();
		click(openCentre(), "qw_wbcz");
		Activity topUp = launchNext(MCAddPtbMoneyActivity.class);
		assertEquals(user.getAccount(), text(topUp, "qw_add_ptb_account"));
		// The 50 tile opens a checkout for 玩贝 at 50.00.
		click(topUp, "qw_add_ptb_50");
		Activity pay = laidOut(launchNext(ChoosePayActivity.class));
		assertEquals("玩贝", text(pay, "textView4"));
		assertEquals("50.00", text(pay, "qw_pay_yuanjia"));

		click(topUp, "qw_add_ptb_other");
		inDialog("qw_wbcz_edit").setText("99999999999"); // past what an int holds
		tap("qw_wbcz_edit_quedin");
		// The oversized amount is refused with a toast, and the dialog stays open, so a smaller
		// amount can be typed.
		assertEquals("充值数量过大", ShadowToast.getTextOfLatestToast());
		inDialog("qw_wbcz_edit").setText("7");
		tap("qw_wbcz_edit_quedin");
		// Typing 7 opens a checkout showing 7.00.
		assertEquals("7.00", text(laidOut(launchNext(ChoosePayActivity.class)), "qw_pay_yuanjia"));
	}

	@Test
	public void settingsLogoutEndsTheSession() throws Exception {
		UserInfo user = logInNewAccount();
		watchRelogin();
		Activity centre = openCentre();
		click(centre, "qw_zhsz");
		// Settings are started for a result with request code 15. Their result is handed back to
		// the centre below.
		IntentForResult settings = forResult(centre, 15);
		Activity info = Robolectric.buildActivity(MCPersonalInfoActivity.class, settings.intent).setup().get();
		assertEquals(user.getAccount(), text(info, "qw_personal_info_account"));
		assertEquals(View.GONE, visibility(info, "qw_personal_info_upgrade"));

		click(info, "qw_personal_info_logout");
		assertTrue(info.isFinishing());
		// The centre acts on the settings' logout result: it clears the user id, asks for relogin
		// once and finishes.
		shadowOf(centre).receiveResult(settings.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		assertEquals("", UserInfoHolder.getInstance().getUserId());
		assertEquals(1, relogins);
		assertTrue(centre.isFinishing());
	}

	@Test
	public void guestSeesItsSystemAccountAndUpgradesToItsPhone() throws Exception {
		startServer();
		logInNewGuest(Robolectric.buildActivity(Activity.class).setup().get());
		Activity centre = openCentre();
		String sysid = UserInfoHolder.getInstance().userInfo.getSysid();
		// A guest's nickname and account both show its sysid, and the guest hint is visible.
		assertEquals(sysid, text(centre, "qw_person_nickname"));
		assertEquals(View.VISIBLE, visibility(centre, "qw_youke_tishi"));
		click(centre, "qw_zhsz");
		Activity info = Robolectric.buildActivity(MCPersonalInfoActivity.class, forResult(centre, 15).intent).setup().get();
		assertEquals(sysid, text(info, "qw_personal_info_account"));
		click(info, "qw_personal_info_upgrade");
		// Picks the option to register with a phone number in the upgrade dialog.
		tap("qw_ykts_account_setting_rg");

		// 13000000000 plus nanoTime mod 10^9 keeps the number different between runs.
		String phone = String.valueOf(13000000000L + System.nanoTime() % 1000000000L);
		inDialog("qw_youke_phone_rg_et_phone").setText(phone);
		tap("qw_youke_phone_rg_get_yzm");
		untilShows(inDialog("qw_youke_phone_rg_get_yzm"), "59");
		inDialog("qw_youke_phone_rg_et_yzm").setText(PlatformApi.codeOf(phone));
		inDialog("qw_youke_phone_rg_et_pw").setText("pw1234");
		tap("qw_youke_register_zc");
		untilToast("升级成功");
		// After the upgrade, the account shown is the phone number and the upgrade row hides.
		assertEquals(phone, text(info, "qw_personal_info_account"));
		assertEquals(View.GONE, visibility(info, "qw_personal_info_upgrade"));
	}
}
