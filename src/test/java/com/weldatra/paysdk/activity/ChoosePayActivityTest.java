/*
 * Drives the checkout screen through MCApiFactory.pay against the test server. The tests cover an
 * order shown with its coupon, wanbei coin payments, the QR, JD, web and WeChat pay pages, and a
 * guest who registers before paying. Each test logs a user in and opens a checkout with
 * checkout(fen). It then picks a channel with payWith. Each code the game's payCallback receives
 * is added to results, so the tests can check the order of outcomes.
 */
package com.weldatra.paysdk.activity;

import static com.weldatra.paysdk.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.weldatra.paysdk.MCApiFactory;
import com.weldatra.paysdk.SdkTestSupport;
import com.weldatra.paysdk.bean.PayInfo;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.entity.PTBPayResult;
import com.weldatra.paysdk.payCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.server.PlatformApi;

@RunWith(RobolectricTestRunner.class)
public class ChoosePayActivityTest {

	/**
	 * Codes handed to the game's payCallback, in arrival order. The list is shared by every
	 * checkout that one test opens, because JUnit builds a new instance for each test.
	 */
	private final List<Integer> results = new ArrayList<Integer>();

	/** The game pays fen for 钻石 through MCApiFactory.pay. */
	private ChoosePayActivity checkout(int fen) throws Exception {
		// A new blank Activity acts as the game that calls pay. Each call opens a new checkout,
		// while results keeps collecting.
		return SdkTestSupport.checkout(Robolectric.buildActivity(Activity.class).setup().get(), fen, "钻石",
				new payCallback() {
					@Override
					public void callback(int result) {
						results.add(result);
					}
				});
	}

	/**
	 * Selects the channel by checking its RadioButton, then clicks the given button. It returns
	 * the same activity so a call can be chained.
	 */
	private static <T extends Activity> T payWith(T pay, String channel, String button) {
		((RadioButton) pay.findViewById(id(channel))).setChecked(true);
		pay.findViewById(id(button)).performClick();
		return pay;
	}

	@Test
	public void orderShowsWithTheFirstCouponWhichCanBeDropped() throws Exception {
		logInNewAccount();
		// 1000 fen shows as 10.00. The first coupon, 满6减1, takes 1 yuan off, which gives ¥9.00.
		Activity pay = checkout(1000);
		assertEquals("钻石", text(pay, "textView4"));
		assertEquals("10.00", text(pay, "qw_pay_yuanjia"));
		assertEquals("¥9.00", text(pay, "textView5"));
		assertEquals("已减去1(满6减1)", text(pay, "qw_pay_kaquan_content"));

		click(pay, "qw_pay_kaquanlist");
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		ListView coupons = (ListView) popup.getContentView();
		// There are two rows: the one coupon, and 不使用卡券 at position 1. Clicking that row closes
		// the popup and restores the full ¥10.00.
		assertEquals(2, coupons.getCount());
		assertEquals("不使用卡券", text(row(coupons, 1), "qw_coupon_item_content"));
		coupons.performItemClick(null, 1, 1);
		assertFalse(popup.isShowing());
		assertEquals("¥10.00", text(pay, "textView5"));

		// Backing out of the checkout reports code 0 to the game.
		click(pay, "iv_mch_pay_back");
		assertEquals("[0]", results.toString());
	}

	@Test
	public void wanbeiNeedsCoinsCanBeTriedAgainAndAPaidOneShowsItsResult() throws Exception {
		logInNewAccount();
		// A new account has no coins, so a 1000-fen wanbei payment is refused with a toast. The
		// button stays enabled for another try.
		ChoosePayActivity poor = payWith(checkout(1000), "rb_mc_ptb_pay", "btn_mc_ptb_pay");
		tap("qw_select_ptb_ok");
		assertEquals("平台币不足，请使用其它支付方式！", ShadowToast.getTextOfLatestToast());
		assertTrue(poor.findViewById(id("btn_mc_ptb_pay")).isEnabled());

		// A 0-fen order gets past that check, but the server answers 玩贝不足, and the button is
		// enabled again.
		ChoosePayActivity pay = payWith(checkout(0), "rb_mc_ptb_pay", "btn_mc_ptb_pay");
		tap("qw_select_ptb_ok");
		untilToast("玩贝不足");
		assertTrue(pay.findViewById(id("btn_mc_ptb_pay")).isEnabled());
		// Message 22 with a PTBPayResult is posted to the checkout's handler. It opens the result
		// screen and finishes the checkout.
		pay.cpHandler.sendMessage(pay.cpHandler.obtainMessage(22, new PTBPayResult()));
		Activity shown = launchNext(PTBPayResultActivity.class);
		assertEquals("支付金额：¥0.00", text(shown, "qw_ptb_result_price"));
		assertEquals("商品名称：钻石", text(shown, "qw_ptb_result_productname"));
		// The two refused tries and then the paid one, across both checkouts.
		assertEquals("[2, 2, 1]", results.toString());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void qrAndJdOpenTheirPages() throws Exception {
		logInNewAccount();
		// 600 fen with the 1-yuan coupon gives 5.00 on the QR page.
		payWith(checkout(600), "rb_mc_zfbwap_pay_saoma", "btn_mc_pay");
		assertEquals("5.00", text(launchNext(MCSaoMaActivity.class), "mch_saoma_price"));
		Activity pay = payWith(checkout(600), "rb_mc_jdwap_pay", "btn_mc_pay");
		JdWapActivity jd = launchNext(JdWapActivity.class);
		// The JD page receives the trade number that SdkConfig keeps for this order.
		assertEquals(SdkConfig.getInstance().getOutTradeNo(), ((PayInfo) jd.getIntent().getSerializableExtra("info")).getTradeNum());
		assertFalse(pay.isFinishing()); // JD's page returns to it, which verifies the order
	}

	/** The pay page reports paid; the checkout, left as it is, checks the (unpaid) order, which may then be paid again. */
	private void pageReportsPaid(Activity pay, Class<? extends Activity> page, int request, int paid, String status)
			throws Exception {
		// Waits until the checkout starts the page for a result with this request code, then
		// builds that page from the same intent.
		IntentForResult started = forResult(pay, request);
		Activity web = Robolectric.buildActivity(page, started.intent).setup().get();
		WebView view = (WebView) web.findViewById(id("pay_web2"));
		assertEquals(started.intent.getStringExtra("html"), shadowOf(view).getLastLoadedUrl());
		((WFTWebActivity.ContactPlugin) shadowOf(view).getJavascriptInterface("contact")).rechargeSuccess(status);
		assertTrue(web.isFinishing());
		assertEquals(paid, shadowOf(web).getResultCode());
		assertEquals(SdkConfig.getInstance().getOutTradeNo(), shadowOf(web).getResultIntent().getStringExtra("num"));
		View button = pay.findViewById(id("btn_mc_pay"));
		// Old toasts are cleared so that untilToast waits for the one the verification shows.
		ShadowToast.reset();
		shadowOf(pay).receiveResult(started.intent, paid, shadowOf(web).getResultIntent());
		// The server still has the order unpaid, so the checkout's check reports 支付失败.
		untilToast("支付失败");
		// settle lets the verification's threads end before the checks that the checkout stayed
		// open with the same, enabled pay button.
		settle();
		assertFalse(pay.isFinishing());
		assertSame(button, pay.findViewById(id("btn_mc_pay")));
		assertTrue(button.isEnabled());
	}

	@Test
	public void webQrPageReturnsToTheCheckoutWhichVerifiesTheOrder() throws Exception {
		logInNewAccount();
		pageReportsPaid(payWith(checkout(600), "rb_mc_zfbwap_pay_websaoma", "btn_mc_pay"), ZFBWapActivity.class, ChoosePayActivity.ZFBFORORDERNUM,
				998, "success");
	}

	@Test
	public void webPagesReportPaidAndTheCheckoutVerifiesTheOrder() throws Exception {
		logInNewAccount();
		// Registers com.tencent.mm as installed on the device.
		install("com.tencent.mm");
		pageReportsPaid(payWith(checkout(600), "rb_mc_wx_pay", "btn_mc_pay"), WFTWebActivity.class, ChoosePayActivity.FORORDERNUM, 999, "1");
		pageReportsPaid(payWith(checkout(600), "rb_mc_zfbwap_pay", "btn_mc_pay"), ZFBWapActivity.class, ChoosePayActivity.ZFBFORORDERNUM, 998, "success");

		// WeChat's app: the order starts WeChat, whose result the game hands to wxResult
		payWith(checkout(600), "rb_mc_wx_pay_app", "btn_mc_pay");
		// Waits for the latest dialog to close before WeChat's reply is handed over.
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		ShadowToast.reset();
		// A BaseResp with default fields goes to wxResult, as the game would pass it WeChat's
		// reply.
		MCApiFactory.getMCApi().wxResult(new BaseResp());
		untilToast("支付失败");
		// The verification posted this order's trade number to /pay/verify.
		assertEquals(SdkConfig.getInstance().getOutTradeNo(), PlatformApi.lastForm("/pay/verify").get("out_trade_no"));
		// No verification succeeded, so the game never received code 1.
		assertFalse(results.contains(1));
	}

	@Test
	public void guestIsToldToRegisterAndPaysAfterRegistering() throws Exception {
		startServer();
		// Cleared here so that the wait below sees the login session set it to "1".
		SdkConfig.getInstance().setIdcardRequired("0"); // the login session fetches the channel's setting
		logInNewGuest(Robolectric.buildActivity(Activity.class).setup().get());
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "1".equals(SdkConfig.getInstance().getIdcardRequired());
			}
		});
		Activity pay = checkout(600);
		// A guest gets no coupon row.
		assertEquals(View.GONE, pay.findViewById(id("qw_pay_kaquan_rl")).getVisibility());
		assertEquals("您还是试玩账号，建议您尽快注册成为正式账号，以保证账号安全。", inDialog("mch_hint_tv").getText());
		// Registering runs through three dialogs in turn: account and password, then the ID card,
		// then the 注册成功 toast.
		tap("mch_hint_to_register");
		inDialog("qw_youke_register_account").setText("c" + System.nanoTime());
		inDialog("qw_youke_register_password").setText("pw1234");
		tap("btn_mc_platform_quickregister");
		inDialog("qw_idcard_name").setText("李四");
		inDialog("qw_idcard_num").setText("110101199003071234");
		tap("qw_idcard_tijiao");
		untilToast("注册成功");

		// The same checkout, left open, pays after registering. Its ZFB page being started for a
		// result shows that the guest is let through.
		payWith(pay, "rb_mc_zfbwap_pay", "btn_mc_pay");
		forResult(pay, ChoosePayActivity.ZFBFORORDERNUM);
	}
}
