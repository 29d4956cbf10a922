/*
 * Runs a checkout screen for the current purchase: the user picks a payment channel and optionally
 * a coupon, the order is placed, and the result is confirmed with the server. Startup posts a
 * PaySwitchProcess request and waits. The layout is only inflated when cpHandler receives message
 * 69, which also sets the coupon state and shows or hides each channel's radio button from a flag
 * string. Every request in this class reports back through cpHandler by message code, and the
 * handler then opens a web or scan activity, launches the Alipay or PayPlugin SDK, or calls
 * verificationOrderInfo once mcTradeNo is known. Coupon fields (isUseKaQuan, kaQuanId, cute,
 * resultPrice) are shared by the display, the zero-price rule and every order request. Outcomes go
 * out through the pay object's exit observer before the activity finishes.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.MCApiFactoryObserver;
import com.weldatra.paysdk.adapter.CouponListAdapter;
import com.weldatra.paysdk.bean.UserInfoHolder;
import com.weldatra.paysdk.bean.ReLoginHelper;
import com.weldatra.paysdk.callback.PlatformIdcardCallBack;
import com.weldatra.paysdk.callback.PlatformYoukeRegisterCallBack;
import com.weldatra.paysdk.callback.SelectPTBTypeCallback;
import com.weldatra.paysdk.callback.WXPayCallback;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.dialog.DialogUtil;
import com.weldatra.paysdk.dialog.MCTipDialog;
import com.weldatra.paysdk.dialog.PlatformIdcardDialog;
import com.weldatra.paysdk.dialog.PlatformYoukeRegisterDialog;
import com.weldatra.paysdk.dialog.PlatformZhifuYoukeDialog;
import com.weldatra.paysdk.dialog.SelectPTBTypeDialog;
import com.weldatra.paysdk.entity.PTBPayResult;
import com.weldatra.paysdk.entity.PayResult;
import com.weldatra.paysdk.entity.PaySwitchInfo;
import com.weldatra.paysdk.entity.UserPTBInfo;
import com.weldatra.paysdk.entity.UserRegister;
import com.weldatra.paysdk.entity.WFTOrderInfoEntity;
import com.weldatra.paysdk.entity.ZFBVerificationResult;
import com.weldatra.paysdk.http.process.PtbPayOrderProcess;
import com.weldatra.paysdk.http.process.PaySwitchProcess;
import com.weldatra.paysdk.http.process.YoukeRegisterProcess;
import com.weldatra.paysdk.http.process.SaomaOrderProcess;
import com.weldatra.paysdk.http.process.WftOrderProcess;
import com.weldatra.paysdk.http.process.VerifyOrderProcess;
import com.weldatra.paysdk.http.process.WxOrderProcess;
import com.weldatra.paysdk.http.process.YlOrderProcess;
import com.weldatra.paysdk.http.process.ZfbOrderProcess;
import com.weldatra.paysdk.http.process.ZfbWapOrderProcess;
import com.weldatra.paysdk.http.process.ZfbWapSaomaOrderProcess;
import com.weldatra.paysdk.http.process.IdcardProcess;
import com.weldatra.paysdk.http.process.JdOrderProcess;
import com.weldatra.paysdk.http.request.JdOrderRequest;
import com.weldatra.paysdk.http.request.ZfbVerifyRequest;
import com.weldatra.paysdk.server.MCHLunXunService;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.MCMoneyUtils;
import com.weldatra.paysdk.utils.NetUtil;
import com.weldatra.paysdk.utils.PaykeyUtil;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.RequestParamUtil;
import com.weldatra.paysdk.utils.ToastUtil;
import com.reyun.tracking.sdk.Tracking;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

@SuppressLint("NewApi")
public class ChoosePayActivity extends Activity {
	// 玩呗支付
	Button btnPtbPay;
	// 支付方式选项
	RadioButton radioWX, radioWXAPP, radioZFBWAP, radioYL, radioPTB, radioZFB,radioJD;
	// 微信扫码支付 支付宝扫码
	RadioButton radioZFBSM,radioZFBWebSM,radioWXSM;
	// 支付
	Button buttonPay,buttonCancle;
	private static final String TAG = "ChoosePayActivity";
	/**
	 * Order number that verificationOrderInfo checks before querying the server. It is assigned in
	 * handlerZfbPayResult, hanlderWFTOrderInfo and onActivityResult, and is never reset to empty.
	 * So once set, onActivityResult stops reloading the pay-switch layout.
	 */
	private String mcTradeNo = "";
	MCTipDialog wxTipDialog,ptbTipDialog,ptbInfoDialog,zfbTipDialog,zfbWTipDialog;
	/**
	 * Scan-mode marker written by paySelect and read by handler case 87: "2" for the Alipay and
	 * WeChat scan options, "1" for Alipay web scan.
	 */
	private String isWeb = "1";
	PlatformZhifuYoukeDialog zhifuYoukeDialog;
	/**
	 * Kept from handler case 3 so the registration result can be applied later, after the ID-card
	 * step in case 132 or tryClick, when real-name entry is required.
	 */
	UserRegister registerSuccess;
	PlatformYoukeRegisterDialog youkeRegisterDialog;
	PlatformIdcardDialog idcardDialog;
	String payCode;
	/**
	 * Request codes passed to startActivityForResult. onActivityResult branches on them, so each
	 * must stay distinct.
	 */
	protected static final int FORORDERNUM = 111;
	protected static final int ZFBFORORDERNUM = 222;
	protected static final int YLFORORDERNUM = 333;
	private static final String LOGIN_CODE = "logincode";
	private Context context;
	private String mpayType;
	/**
	 * Set to 1 by zfbSmPayProcess and 2 by wxSmPayProcess. Handler case 87 reads it to choose the
	 * tracking channel label.
	 */
	private int paytype = 0;
	private ProgressDialog progressDialog;
	/**
	 * Two-decimal strings filled by handlerPtbInfo and compared against the price in
	 * selectPtbTypeCallback.
	 */
	private String userPtbMoney = "";
	private String fanli = "";
	private String upTo = "";
	private String cute = "";
	/**
	 * Price after any coupon, used for display, tracking, the zero-price rule and the PTB dialog.
	 * Order requests still send the original getPrice() value plus a coupon id, so this string
	 * never reaches the server.
	 */
	private String resultPrice = MCApiFactoryObserver.getMyPay().getPrice();
	/**
	 * Sent as the coupon id only while isUseKaQuan is true. Choosing "no coupon" leaves the old id
	 * in place but clears that flag.
	 */
	private String kaQuanId = "";
	/**
	 * Main pay button handler. If no user id is present, it first tries a silent re-login and only
	 * continues to paySelect when that succeeds.
	 */
	private View.OnClickListener payClickListener = new View.OnClickListener() {
		@SuppressWarnings("deprecation")
		public void onClick(View v) {
			//---校验网络情况---
			if(!NetUtil.showNetMsg(ChoosePayActivity.this)){
				return;
			}
			// An empty user id means no session. A failed re-login finishes the activity instead
			// of leaving the screen open.
			if(TextUtils.isEmpty(UserInfoHolder.getInstance().getUserId())){//没有登陆过，试图再次登陆
				ReLoginHelper mLoginHelper  = new ReLoginHelper(ChoosePayActivity.this);
				mLoginHelper.reLogin(new ReLoginHelper.ReLoginListener() {

					@Override
					public void reLoginResult(boolean success) {
						MCLog.e(TAG, "reLogin res = "+success);
						if(success){//重新登陆成功，走支付逻辑
							// The button is disabled only on the re-login path, before paySelect
							// starts an order.
							buttonPay.setEnabled(false);
							paySelect();
						}else{
							Toast.makeText(ChoosePayActivity.this, "支付失败,请登录", Toast.LENGTH_SHORT).show();
							ChoosePayActivity.this.finish();
						}
					}
				});
			}else{
				paySelect();
			}

		}
	};
	/**
	 * 玩呗支付
	 */
	private View.OnClickListener ptbpayClickListener = new View.OnClickListener() {
		@SuppressWarnings("deprecation")
		public void onClick(View v) {
			// Only visible while the PTB radio is checked, so paySelect takes its PTB branch.
			// Unlike payClickListener, it skips the network and login checks.
			paySelect();
		}
	};
	/**
	 * 卡券列表
	 */
	private ListView kaQuanListView; 
	/**
	 * Coupons offered by the server. Message 69 sets it to an empty list for user_rank below 3,
	 * and initPopup's adapter and item positions index into it.
	 */
	private List<PaySwitchInfo.Data> kaQuanList;
	private TextView jiaGe,kaQuanContent;
	private PopupWindow mPopup;
	private boolean mShowing;
	private TextView yuanJia;
	private RelativeLayout yuanJiaRl,kaQuanRl;
	private ImageView choosekaQuan;
	private LinearLayout kaQuanlayout;
	/**
	 * True while a coupon is applied. Whenever it is set true, cute and upTo have been copied from
	 * that coupon first.
	 */
	private boolean isUseKaQuan;
	
	// 选择完支付方式使用的回调
	@SuppressWarnings("deprecation")
	private SelectPTBTypeCallback selectPtbTypeCallback = new SelectPTBTypeCallback() {
		@Override
		public void selectPTBPayType(View view, boolean isGameType) {
			MCLog.e(TAG,"fun#selectPtbTypeCallback  isGameType = "+isGameType);
			// Affordability test for PTB payment: total price minus any coupon must not exceed
			// balance plus rebate. Example: total 100, cute "10" gives 90; balance "80.00" plus
			// fanli "10.00" minus 90 is 0, so payment proceeds, while a balance of "79.00" gives
			// -1 and the toast.
			float price =  MCApiFactoryObserver.getMyPay().getTotalPrice();
			if(isUseKaQuan){
				price -=Float.parseFloat(cute);
			}
			float fanli_f = MCMoneyUtils.priceToFloat(fanli);
			float ptb = MCMoneyUtils.priceToFloat(userPtbMoney);
			if(fanli_f+ptb-price >= 0){
				// The tracking amount uses resultPrice, the coupon-adjusted display price, not the
				// float computed above.
				Tracking.setPaymentStart(SdkConfig.getInstance().getOutTradeNo(), "wanbeipay","CNY" ,Float.parseFloat(resultPrice));// reyun Trace
				btnPtbPay.setEnabled(false);
				// Disabling btnPtbPay blocks a second PTB order while one is in flight. Handler
				// case 23 re-enables it on failure.
				ptb_pay("1");
			}else{
				Toast.makeText(ChoosePayActivity.this, "平台币不足，请使用其它支付方式！",
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	// 支付类别
	@SuppressWarnings("deprecation")
	private RadioGroup.OnCheckedChangeListener payTypeChangeListener = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// When the coupon brings the price to 0, any non-PTB choice is undone. The setChecked
			// call re-enters this listener with the PTB id, and that pass shows btnPtbPay.
			if(Float.parseFloat(resultPrice) == 0 && checkedId !=DialogUtil.getIdByName(getApplication(), "id", "rb_mc_ptb_pay")){
				Toast.makeText(context, "0元仅支持玩贝充值！", Toast.LENGTH_SHORT).show();
				radioPTB.setChecked(true);
				return;
			}
			// All non-PTB channels share buttonPay; only PTB swaps in btnPtbPay. A new channel id
			// must be added here or its button stays as the previous choice left it.
			if (checkedId == DialogUtil.getIdByName(getApplication(), "id", "rb_mc_zfb_pay")||
					checkedId ==DialogUtil.getIdByName(getApplication(), "id", "rb_mc_wx_pay")
					||checkedId ==DialogUtil.getIdByName(getApplication(), "id", "rb_mc_zfbwap_pay")
					// 联动优势
					||checkedId ==DialogUtil.getIdByName(getApplication(), "id", "rb_mc_yinlian_pay")
					// 京东支付
					||checkedId ==DialogUtil.getIdByName(getApplication(), "id", "rb_mc_jdwap_pay")
					// 微信，支付宝扫码
					||checkedId ==DialogUtil.getIdByName(getApplication(), "id", "rb_mc_zfbwap_pay_saoma")
					||checkedId ==DialogUtil.getIdByName(getApplication(), "id", "rb_mc_wx_pay_saoma")
					||checkedId ==DialogUtil.getIdByName(getApplication(), "id", "rb_mc_zfbwap_pay_websaoma")
					) {
				buttonPay.setVisibility(View.VISIBLE);
				btnPtbPay.setVisibility(View.GONE);
			}
			else if (checkedId == DialogUtil.getIdByName(getApplication(), "id", "rb_mc_ptb_pay")) {
				buttonPay.setVisibility(View.GONE);
				btnPtbPay.setVisibility(View.VISIBLE);
			}
		}
	};
	/**
	 * Registered with MCApiFactoryObserver by wftPayProcess and wxPayProcess. When invoked, it
	 * starts the same server verification as the other channels.
	 */
	WXPayCallback wxPayCallback = new WXPayCallback() {
		public void wxPaySuccess() {
			MCLog.e(TAG, "fun#onResp verificationOrderInfo");
			verificationOrderInfo();
		}
	};
	/**
	 * Single dispatch point for every async result in this class. It is created in a field
	 * initializer, so it binds to the looper of the thread that constructs the activity. Each case
	 * first dismisses the tip dialog its request opened.
	 */
	@SuppressLint("HandlerLeak")
	public Handler cpHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			PTBPayResult ptbPayResult = null;
			UserPTBInfo ptbInfo = null;
			ZFBVerificationResult zfbOrder = null;
			String failMsg = "";
			String payUrl = null;
			switch (msg.what) {
				// The order reply carries a page URL. WFTWebActivity shows it, and
				// onActivityResult later handles FORORDERNUM.
				case 34: { // 微信下单成功
					if (wxTipDialog != null) {
						wxTipDialog.dismiss();
					}
					Tracking.setPaymentStart(SdkConfig.getInstance().getOutTradeNo(), "weixinpay","CNY" ,Float.parseFloat(resultPrice));// reyun Trace
					payUrl = (String) msg.obj;
					Intent intent = new Intent(ChoosePayActivity.this,WFTWebActivity.class);
					intent.putExtra("html", payUrl);
					startActivityForResult(intent, FORORDERNUM);
					break;
				}
				case 35: // 微信下单失败
					failMsg = (String) msg.obj;
					if (wxTipDialog != null) {
						wxTipDialog.dismiss();
					}
					Toast.makeText(ChoosePayActivity.this, failMsg, Toast.LENGTH_SHORT).show();
					break;
				case 3: // 游客注册成功
					registerSuccess = (UserRegister) msg.obj;
					if (youkeRegisterDialog != null) {
						youkeRegisterDialog.dismiss();
					}
					// When the ID-card switch is "1", registration is only saved after case 132 or
					// the dialog's back action. Otherwise it is applied immediately.
					String realidSwitch = SdkConfig.getInstance().getIdcardRequired();
					if (!TextUtils.isEmpty(realidSwitch) && realidSwitch.equals("1")) {
						showIdcardDialog();
					} else {
						registerSuccess(registerSuccess);
					}
					break;
				case 4: // 游客注册失败
					String errmsg = (String) msg.obj;
					if(TextUtils.isEmpty(errmsg)){
						errmsg = "注册失败";
					}
					ToastUtil.showToast(ChoosePayActivity.this, errmsg);
					break;
				// Dismisses the Alipay tip and hands the server's order to handlerZfbPayResult,
				// which signs and launches the SDK off the main thread.
				case 7: // 支付宝订单获取成功
					if (zfbTipDialog != null) {
						zfbTipDialog.dismiss();
					}
					Tracking.setPaymentStart(SdkConfig.getInstance().getOutTradeNo(), "zfbpay","CNY" ,Float.parseFloat(resultPrice));// reyun Trace
					zfbOrder = (ZFBVerificationResult) msg.obj;
					handlerZfbPayResult(zfbOrder);
					break;
				case 8: // 支付宝订单获取失败
					if (zfbTipDialog != null) {
						zfbTipDialog.dismiss();
					}
					Toast.makeText(ChoosePayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					break;
				// Posted by the Alipay worker thread with the raw SDK result string, so
				// handlerZfbSDKResult runs back on the handler's thread.
				case 9: // 支付宝SDK支付结果
					PayResult zfbResult = new PayResult((String) msg.obj);
					handlerZfbSDKResult(zfbResult);
					break;
				// Verification success: exit callback and finish, the same as cases 65 and 121.
				case 16:
					handlerVerificationResult();
					break;
				// Verification failure re-enables buttonPay, which every verification path
				// disabled earlier.
				case 17:
					buttonPay.setEnabled(true);
					Toast.makeText(ChoosePayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					break;
				// The reply carries balance and rebate, which handlerPtbInfo formats before
				// opening the PTB type dialog.
				case 24: // 获取平台币成功
					if (ptbInfoDialog != null) {
						ptbInfoDialog.dismiss();
					}
					ptbInfo = (UserPTBInfo) msg.obj;
					handlerPtbInfo(ptbInfo);
					break;
				case 25: // 获取平台币失败
					if (ptbInfoDialog != null) {
						ptbInfoDialog.dismiss();
					}
					Toast.makeText(ChoosePayActivity.this,
							"获取平台币,网络异常", Toast.LENGTH_SHORT).show();
					break;
				case 18:
					MCLog.e(TAG,"PASSTHROUGH_SUCCESS");
					break;
				case 19:
					MCLog.e(TAG,"PASSTHROUGH_FAIL");
					break;
				// handlerPTBPayResult opens the result screen and finishes on a non-null result.
				case 22: // 玩呗支付成功
					ptbPayResult = (PTBPayResult) msg.obj;
					handlerPTBPayResult(ptbPayResult);
					break;
				case 23: // 玩呗支付失败
					if (ptbTipDialog != null) {
						ptbTipDialog.dismiss();
					}
					btnPtbPay.setEnabled(true);
					String errstr = (String) msg.obj;
					Toast.makeText(ChoosePayActivity.this,errstr, Toast.LENGTH_SHORT).show();
					break;
				// 支付方式切换
				case 69:
					// The layout is only set here, so initView must follow setContentView. If this
					// message repeats after onActivityResult, the screen is rebuilt and the coupon
					// state is derived again from the reply.
					progressDialog.cancel();
					setContentView(DialogUtil.getIdByName(getApplication(), "layout", "activity_mch_choose_pay11"));

					initView();
					payCode = "1";
					final PaySwitchInfo pay = (PaySwitchInfo) msg.obj;
					// Users below rank 3 get an empty coupon list and a hidden coupon row.
					// Integer.parseInt throws if user_rank is not numeric.
					userRank = Integer.parseInt(pay.getUser_rank());
					if(userRank<3){
						kaQuanRl.setVisibility(View.GONE);
						kaQuanList = new ArrayList<PaySwitchInfo.Data>();
					}else{
						kaQuanRl.setVisibility(View.VISIBLE);
						kaQuanList = pay.getCoupon_list();
					}
					// The first coupon is pre-applied. Example: price "100", cute "10", upto "100"
					// shows "已减去10(满100减10)" and a price of 90.00.
					if(kaQuanList != null && kaQuanList.size() != 0){
						PaySwitchInfo.Data data = pay.getCoupon_list().get(0);
						kaQuanContent.setText("已减去"+data.getCute()+"(满"+data.getUpto()+"减"+data.getCute()+")");
						kaQuanId=data.getCoupon_id();
						yuanJiaRl.setVisibility(View.VISIBLE);
						yuanJia.setText(MCApiFactoryObserver.getMyPay().getPrice());
						float price = Float.parseFloat(MCApiFactoryObserver.getMyPay().getPrice())-Float.parseFloat(data.getCute());
						DecimalFormat df = new DecimalFormat("0.00");
						String priceStr = df.format(price);
						isUseKaQuan = true;
						upTo = data.getUpto();
						cute = data.getCute();
						// Non-positive results collapse to "0.00". Example: price 5 with cute "10"
						// gives "-5.00", which displays "¥0.00", then resultPrice becomes "0" and
						// PTB is forced.
						resultPrice = Float.parseFloat(priceStr) > 0 ? priceStr : "0.00";
						jiaGe.setText("¥"+resultPrice);
						if(resultPrice.equals("0.00")){
							resultPrice = "0";
						}
						if(Float.parseFloat(resultPrice) == 0){
							radioPTB.setChecked(true);
						}
					}else{
						kaQuanContent.setText("无可用卡券");
						yuanJiaRl.setVisibility(View.GONE);
						isUseKaQuan = false;
						upTo = "";
						cute = "";
						// Without a coupon, the price falls back to the original pay price string,
						// unformatted.
						resultPrice = MCApiFactoryObserver.getMyPay().getPrice();
					}		
					// Guest logins, marked by "youke" in the logincode preference, never see the
					// coupon row, even when coupons were loaded.
					if(PreSharedManager.getString(LOGIN_CODE, context).equals("youke")){
						kaQuanRl.setVisibility(View.GONE);
					}
					// 初始化 支付开关
					initPaySwitch(pay.getReturn_msg());
					// The switches must be applied before the guest tip, because that dialog may
					// finish the activity.
					showPayTip();
					break;
				case 70:
					// On pay-switch failure the spinner closes but no layout is set, so the screen
					// stays blank until the user leaves.
					progressDialog.cancel();
					break;

				// Server-confirmed payment from another request path. buttonPay is disabled before
				// finishing so no second order starts.
				case 65:
					buttonPay.setEnabled(false);
					handlerVerificationResult();
					break;
				case 66:
					if (wxTipDialog != null) {
						wxTipDialog.dismiss();
					}
					buttonPay.setEnabled(true);
					Toast.makeText(ChoosePayActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
					break;
				// A WeChat client order carries a token, which hanlderWFTOrderInfo passes to
				// PayPlugin.
				case 67: // 微信客户端下单成功
					if (wxTipDialog != null) {
						wxTipDialog.dismiss();
					}
					hanlderWFTOrderInfo((WFTOrderInfoEntity) msg.obj);
					break;
				// The wap order URL opens in ZFBWapActivity. Its result code 998 routes
				// onActivityResult to the wap verification request.
				case 71: { // 支付宝wap下单成功
					if(zfbWTipDialog != null){
						zfbWTipDialog.dismiss();
					}
					Tracking.setPaymentStart(SdkConfig.getInstance().getOutTradeNo(), "zfbpay","CNY" ,Float.parseFloat(resultPrice));// reyun Trace
					payUrl = (String) msg.obj;
					Intent intent = new Intent(ChoosePayActivity.this,ZFBWapActivity.class);
					intent.putExtra("html", payUrl);
					startActivityForResult(intent, ZFBFORORDERNUM);
					break;
				}
				case 72: // 支付宝wap下单失败
					if(zfbWTipDialog != null){
						zfbWTipDialog.dismiss();
					}
					Toast.makeText(ChoosePayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					break;
				case 121:
					buttonPay.setEnabled(false);
					handlerVerificationResult();
					break;
				// 联动优势
				case 129: {
					if(wxTipDialog != null){
						wxTipDialog.dismiss();
					}
					Tracking.setPaymentStart(SdkConfig.getInstance().getOutTradeNo(), "yinlianpay","CNY" ,Float.parseFloat(resultPrice));// reyun Trace
					payUrl = (String) msg.obj;
					Intent intent = new Intent(ChoosePayActivity.this,WFTWebActivity.class);
					intent.putExtra("html", payUrl);
					startActivityForResult(intent, YLFORORDERNUM);
					break;
				}
				// 京东Wap 支付
				case 84:
					// Message 86 must have stored mBundle before this message arrives, because its
					// extras are copied into the JD intent.
					if(wxTipDialog != null){
						wxTipDialog.dismiss();
					}
					Tracking.setPaymentStart(SdkConfig.getInstance().getOutTradeNo(), "jdpay","CNY" ,Float.parseFloat(resultPrice));// reyun Trace
					payUrl = (String) msg.obj;
					Intent jdapyIntent = new Intent(ChoosePayActivity.this,JdWapActivity.class);
					jdapyIntent.putExtra("html", payUrl);
					// The JD result reuses YLFORORDERNUM, so onActivityResult handles it in the
					// same branch as the other wap channels.
					jdapyIntent.putExtras(mBundle);
					startActivityForResult(jdapyIntent, YLFORORDERNUM);
					break;
				// Holds the extras that JdOrderRequest delivers ahead of its page URL.
				case 86:
					mBundle = msg.getData();
					break;
				// 扫码支付
				 case 87:
				   // Scan orders disable buttonPay at once. isWeb, set by paySelect, decides
				   // between a QR screen and the wap page.
				   if(wxTipDialog != null){
						wxTipDialog.dismiss();
					}
				   buttonPay.setEnabled(false);
				   String maUrl;
				   // Scan mode starts MCSaoMaActivity with the URL and display price and finishes
				   // this screen, so no onActivityResult follows.
				   if(isWeb == "2") {
					   if(paytype == 1) {
						   Tracking.setPaymentStart(SdkConfig.getInstance().getOutTradeNo(), "zfbpay","CNY" ,Float.parseFloat(resultPrice));// reyun Trace
					   } else if (paytype == 2) {
						   Tracking.setPaymentStart(SdkConfig.getInstance().getOutTradeNo(), "weixinpay","CNY" ,Float.parseFloat(resultPrice));// reyun Trace
					   }
					   maUrl = (String) msg.obj;
					   Intent maIntent = new Intent(ChoosePayActivity.this, MCSaoMaActivity.class);
					   maIntent.putExtra("maUrl", maUrl);
					   maIntent.putExtra("resultPrice", resultPrice);
					   startActivity(maIntent);
					   finish();
				   }  else {
					   // Web scan reuses the wap page and the ZFBFORORDERNUM request code. Its
					   // result is then verified with SdkConfig's out trade number.
					   Tracking.setPaymentStart(SdkConfig.getInstance().getOutTradeNo(), "zfbpay","CNY" ,Float.parseFloat(resultPrice));// reyun Trace
					   payUrl = (String) msg.obj;
					   Intent intent = new Intent(ChoosePayActivity.this,ZFBWapActivity.class);
					   intent.putExtra("html", payUrl);
					   startActivityForResult(intent, ZFBFORORDERNUM);
				   }

					break;
				   
				case 88:
				   if(wxTipDialog != null){
						wxTipDialog.dismiss();
					}
					Toast.makeText(ChoosePayActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				    break;
					// Real-name success completes any registration deferred in case 3.
					case 132: // 实名认证成功
						if(idcardDialog != null)
						    idcardDialog.dismiss();
						if (registerSuccess != null){
							registerSuccess(registerSuccess);
						}
						ToastUtil.showToast(ChoosePayActivity.this, (String)msg.obj);
				        break;
					
					case 133: // 实名认证失败
						ToastUtil.showToast(ChoosePayActivity.this, (String)msg.obj);
						break;
					default:
						break;

			}
		}

		// 按开关串中各位的取值显示或隐藏对应的支付方式
		private void initPaySwitch(String returnMsg) {
			// Expects at least 11 characters; a shorter string makes substring throw. Index 1 is
			// the Alipay client, 2 Alipay wap, 3 WeChat wap, 4 the yinlian channel, 5 PTB, 6
			// WeChat app, 7 JD, 8 Alipay scan, 9 Alipay web scan. Only "1" shows a button.
			String switches = returnMsg.substring(0, 11);
			radioZFB.setVisibility("1".equals(switches.substring(1, 2)) ? View.VISIBLE : View.GONE);
			radioWX.setVisibility("1".equals(switches.substring(3, 4)) ? View.VISIBLE : View.GONE);
			radioYL.setVisibility("1".equals(switches.substring(4, 5)) ? View.VISIBLE : View.GONE);
			radioZFBWAP.setVisibility("1".equals(switches.substring(2, 3)) ? View.VISIBLE : View.GONE);
			radioPTB.setVisibility("1".equals(switches.substring(5, 6)) ? View.VISIBLE : View.GONE);
			radioWXAPP.setVisibility("1".equals(switches.substring(6, 7)) ? View.VISIBLE : View.GONE);
			radioJD.setVisibility("1".equals(switches.substring(7, 8)) ? View.VISIBLE : View.GONE);
			radioZFBSM.setVisibility("1".equals(switches.substring(8, 9)) ? View.VISIBLE : View.GONE);
			radioZFBWebSM.setVisibility("1".equals(switches.substring(9, 10)) ? View.VISIBLE : View.GONE);
			// substring(10) takes the rest of the 11-character prefix, which is the single flag at
			// index 10 for WeChat scan.
			radioWXSM.setVisibility("1".equals(switches.substring(10)) ? View.VISIBLE : View.GONE);
		}

		// Member of the handler subclass, called only from case 69 after the layout exists.
		private void showPayTip() {
			// A non-empty token id skips the tip. Only sessions without one are warned.
			if (!TextUtils.isEmpty(UserInfoHolder.getInstance().getTokenId())) return;
			// 显示关于游客限制的提示
			String paytip = PreSharedManager.getString("paytip", ChoosePayActivity.this);
			// The preference "paytip" set to "no" suppresses the tip.
			if (paytip.equals("no")) {
				return;
			}
			// mpayType is stored in a field because mmNeedGoClick reads it later. Mode "1" makes
			// the tip's button close the checkout.
			mpayType = SdkConfig.getInstance().getGuestPayMode();
			String paymsg = "";
			if (mpayType.equals("1")) {
				paymsg = "根据《关于规范网络游戏运营加强事中事后监管工作的通知》规定，游客账号不允许提供充值，建议您升级为正式账号再进行充值，保护您的账号安全。";
			} else {
				paymsg = "您还是试玩账号，建议您尽快注册成为正式账号，以保证账号安全。";
			}
			zhifuYoukeDialog  = new PlatformZhifuYoukeDialog.Builder()
			.setMmGoClick(mmNeedGoClick)
			.setMmRegisterClick(youkeRegister)
			.show(ChoosePayActivity.this, paymsg, getFragmentManager());
		}
	};
	/**
	 * Rank parsed in case 69. Values below 3 disable coupons.
	 */
	private int userRank = -1;
	/**
	 * Extras from message 86, copied into the JD page intent by case 84.
	 */
	Bundle mBundle;
	/**
	 * Guest tip button. In mode "1" it closes both the dialog and the checkout; otherwise only the
	 * dialog closes.
	 */
	@SuppressWarnings("deprecation")
	View.OnClickListener mmNeedGoClick = new View.OnClickListener() {
		public void onClick(View view) {
			if (zhifuYoukeDialog != null) {
				if (mpayType.equals("1")) {
					zhifuYoukeDialog.dismiss();
					ChoosePayActivity.this.finish();
				} else {
					zhifuYoukeDialog.dismiss();
				}
			}
		}
	};
	/**
	 * 开始游客注册
	 */
	View.OnClickListener youkeRegister = new View.OnClickListener() {
		// Opens the guest registration dialog from the pay tip.
		public void onClick(View v) {
			showYkRegister();
		}
	};
	/**
	 * 查看协议
	 */
	View.OnClickListener mXieyiClick = new View.OnClickListener() {
		// Shows the agreement HTML from SdkConfig in HfiveWebActivity.
		public void onClick(View v) {
			Intent webIntent = new Intent(ChoosePayActivity.this, HfiveWebActivity.class);
			webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			webIntent.putExtra("html", SdkConfig.getInstance().getAgreementHtml());
			startActivity(webIntent);
		}
	};
	/**
	 * Backing out of guest registration closes the whole checkout, not only the dialog.
	 */
	View.OnClickListener dismissClick = new View.OnClickListener() {
		public void onClick(View v) {
			if (youkeRegisterDialog != null) {
				youkeRegisterDialog.dismiss();
			}
			ChoosePayActivity.this.finish();
		}
	};
	PlatformYoukeRegisterCallBack youkeCallback = new PlatformYoukeRegisterCallBack() {
		@Override
		public void platformRegister(String account, String password, String nick, String birthday, String idCard, String realName) {
			// Empty account or password stops here without a request; the other fields are passed
			// on unchecked.
			if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
				ToastUtil.showToast(ChoosePayActivity.this, "用户名和密码不能为空");
				return;
			}
			startYoukeRegist(account, password,nick,birthday,idCard,realName);
		}
	};
	/**
	 * Only platformIdcard does work: it posts a real-name request whose reply arrives as handler
	 * case 132 or 133. The two register methods are empty.
	 */
	PlatformIdcardCallBack idcardCallback = new PlatformIdcardCallBack() {
		@Override
		public void startUserRegister(String username, String nick, String password, String u_nick, String u_mail) {
		}

		@Override
		public void startPhoneRegister(String phone, String verifyCode, String password, String nickname, String birthday, String idcard, String realname) {
		}

		@Override
		public void platformIdcard(String realname, String idcard) {
			IdcardProcess mIdcardProcess = new IdcardProcess();
			mIdcardProcess.setIdcard(idcard);
			mIdcardProcess.setName(realname);
			mIdcardProcess.post(cpHandler);
		}
	};
	/**
	 * Leaving the ID-card dialog still applies a pending registration, as case 132 does.
	 */
	View.OnClickListener tryClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(idcardDialog != null)
			    idcardDialog.dismiss();
			if (registerSuccess != null)
			registerSuccess(registerSuccess);
		}
	};
	/**
	 * Formats balance and rebate to two decimals (12.5 becomes "12.50"), stores them for
	 * selectPtbTypeCallback, and shows the PTB dialog with the coupon-adjusted resultPrice.
	 */
	private void handlerPtbInfo(UserPTBInfo ptbInfo) {
		userPtbMoney = String.format("%.2f", Float.valueOf(ptbInfo.getPtbMoney()));
		fanli = String.format("%.2f", Float.valueOf(ptbInfo.getFanli()));
		new SelectPTBTypeDialog.Builder().setTitle("玩贝支付")
		.setPTB("玩贝余额:"+userPtbMoney).setPayPTB(resultPrice+"").setFanli(fanli+"")
		.setmmSelectPTBTypeCallback(selectPtbTypeCallback).show(ChoosePayActivity.this,getFragmentManager());
	}
	/**
	 * Returns false and logs when mcTradeNo is empty, so verificationOrderInfo sends nothing.
	 */
	private boolean haveTradeNo() {
		boolean hasTradeNo = true;
		if (TextUtils.isEmpty(mcTradeNo)) {
			MCLog.e(TAG, "mcTradeNo is null");
			hasTradeNo = false;
			Toast.makeText(ChoosePayActivity.this, "", Toast.LENGTH_SHORT).show();
		}
		return hasTradeNo;
	}
	/**
	 * Builds a new list and popup on every tap, sized to the coupon row's current width. It must
	 * run after layout, when getWidth is non-zero.
	 */
	private void initPopup(){
		int width = kaQuanlayout.getWidth();
		kaQuanListView = new ListView(context);
		kaQuanListView.setAdapter(new CouponListAdapter(context,kaQuanList));
		//关键代码通过设置宽高来设置我们的弹出的界面大小 
		mPopup = new PopupWindow(kaQuanListView, width, ViewGroup.LayoutParams.WRAP_CONTENT,true);
		// The popup is focusable and outside-touchable, so a tap elsewhere dismisses it.
		mPopup.setOutsideTouchable(true);
		mPopup.setBackgroundDrawable(getResources().getDrawable(MCHInflaterUtils.getDrawable(context, "qw_accout_list_bg")));
		mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				mShowing = false;
			}
		});
		kaQuanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// A position equal to the list size, one past the last coupon, is treated as
				// dropping the coupon. The original price is shown and isUseKaQuan is cleared.
				if(position == kaQuanList.size()){
					isUseKaQuan = false;
					yuanJiaRl.setVisibility(View.GONE);
					float price = Float.parseFloat(MCApiFactoryObserver.getMyPay().getPrice());
					DecimalFormat df = new DecimalFormat("0.00"); 
					String priceStr = df.format(price);
					jiaGe.setText("¥"+priceStr);
					kaQuanContent.setText("不使用卡券");
					// Example: price "6" formats to "6.00". A non-positive price would become "0",
					// but the PTB switch below is not applied on this branch.
					resultPrice = Float.parseFloat(priceStr) > 0 ? priceStr : "0";
					mPopup.dismiss();
				}else{
					yuanJiaRl.setVisibility(View.VISIBLE);
					// Applies the chosen coupon with the same arithmetic as handler case 69,
					// including the fall to "0" that forces PTB.
					PaySwitchInfo.Data data = kaQuanList.get(position);
					kaQuanId = data.getCoupon_id();
					kaQuanContent.setText("已减去"+data.getCute()+"(满"+data.getUpto()+"减"+data.getCute()+")");
					float price = Float.parseFloat(MCApiFactoryObserver.getMyPay().getPrice())-Float.parseFloat(data.getCute());
					DecimalFormat df = new DecimalFormat("0.00"); 
					String priceStr = df.format(price);
					isUseKaQuan = true;
					upTo = data.getUpto();
					cute = data.getCute();
					resultPrice = Float.parseFloat(priceStr) > 0 ? priceStr : "0.00";
					jiaGe.setText("¥"+resultPrice);
					if(resultPrice.equals("0.00")){
						resultPrice = "0";
					}
					if(Float.parseFloat(resultPrice) == 0){
						radioPTB.setChecked(true);
					}
					mPopup.dismiss();
				}
			}
		});
	}
	/**
	 * Binds views after case 69 calls setContentView. Listeners read kaQuanlayout and kaQuanList
	 * at click time, so their later assignment is fine.
	 */
	private void initView() {
		RadioGroup mGroup = (RadioGroup) findViewById(DialogUtil.getIdByName(getApplication(), "id", "rg_pay_type"));
		yuanJia = (TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_pay_yuanjia"));
		yuanJiaRl = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_pay_yuanjia_rl"));
		kaQuanRl = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_pay_kaquan_rl"));
		if(PreSharedManager.getString(LOGIN_CODE, context).equals("youke")){
			kaQuanRl.setVisibility(View.GONE);
		}
		choosekaQuan = (ImageView) findViewById(MCHInflaterUtils.getControl(this, "qw_pay_kaquanlist"));
		choosekaQuan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An empty list only toasts; initPopup runs only when there is at least one
				// coupon.
				if(kaQuanList == null || kaQuanList.size() == 0){
					Toast.makeText(context, "亲，无可用卡券", Toast.LENGTH_SHORT).show();
				}else{
					initPopup();
					mPopup.showAsDropDown(kaQuanlayout,0,2);
				}
			}
		});
		kaQuanContent = (TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_pay_kaquan_content"));
		kaQuanlayout = (LinearLayout)findViewById(MCHInflaterUtils.getControl(context, "qw_pay_kaquanll"));
		radioWX = (RadioButton) findViewById(DialogUtil.getIdByName(getApplication(), "id", "rb_mc_wx_pay"));
		radioWXAPP = (RadioButton) findViewById(DialogUtil.getIdByName(getApplication(), "id", "rb_mc_wx_pay_app"));
		radioZFB = (RadioButton) findViewById(DialogUtil.getIdByName(getApplication(), "id", "rb_mc_zfb_pay"));
		radioPTB = (RadioButton) findViewById(DialogUtil.getIdByName(getApplication(), "id", "rb_mc_ptb_pay"));
		// The PTB label shows the balance from UserInfoHolder, not the value fetched later in
		// handlerPtbInfo.
		if(radioPTB != null){
			String ptbMoney = UserInfoHolder.getInstance().getPtbBalance();
			radioPTB.setText("(余额:"+ptbMoney+")");
		}
		radioZFBWAP = (RadioButton) findViewById(DialogUtil.getIdByName(getApplication(), "id", "rb_mc_zfbwap_pay"));
		// 联动优势
		radioYL= (RadioButton) findViewById(DialogUtil.getIdByName(getApplication(), "id", "rb_mc_yinlian_pay"));
		radioJD = (RadioButton) findViewById(DialogUtil.getIdByName(getApplication(), "id", "rb_mc_jdwap_pay"));
		// 扫码支付
		radioZFBSM = (RadioButton) findViewById(DialogUtil.getIdByName(getApplication(), "id", "rb_mc_zfbwap_pay_saoma"));
		radioZFBWebSM = (RadioButton) findViewById(DialogUtil.getIdByName(getApplication(), "id", "rb_mc_zfbwap_pay_websaoma"));
		radioWXSM = (RadioButton) findViewById(DialogUtil.getIdByName(getApplication(), "id", "rb_mc_wx_pay_saoma"));
		// Registered before the buttons are looked up. This is fine because the listener only
		// fires on user or code checks that come after initView.
		mGroup.setOnCheckedChangeListener(payTypeChangeListener);
		buttonPay = (Button) findViewById(DialogUtil.getIdByName(getApplication(), "id", "btn_mc_pay"));
		buttonPay.setVisibility(View.VISIBLE);
		buttonPay.setEnabled(true);
		buttonPay.setOnClickListener(payClickListener);

		btnPtbPay = (Button) findViewById(DialogUtil.getIdByName(getApplication(), "id", "btn_mc_ptb_pay"));
		// PTB's button starts hidden. payTypeChangeListener swaps the buttons when the PTB radio
		// is checked.
		btnPtbPay.setVisibility(View.GONE);
		btnPtbPay.setOnClickListener(ptbpayClickListener);

		TextView qqNum = (TextView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "qw_qq_num"));
		// The QQ labels keep their layout text when no QQ number is configured.
		if (!SdkConfig.getInstance().getQqNumber().isEmpty()) {
			qqNum.setText(""
					+ SdkConfig.getInstance().getQqNumber());
		}
		TextView Item_qq = (TextView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "tv_item_qw"));
		if (!SdkConfig.getInstance().getQqNumber().isEmpty()) {
			Item_qq.setText(""
					+ SdkConfig.getInstance().getQqGroupName());
		}

		TextView productName = (TextView)findViewById(DialogUtil.getIdByName(getApplication(), "id", "textView4"));
		jiaGe = (TextView)findViewById(DialogUtil.getIdByName(getApplication(), "id", "textView5"));
		productName.setText(MCApiFactoryObserver.getMyPay().getProductName());
		jiaGe.setText("¥"+MCApiFactoryObserver.getMyPay().getPrice());
		ImageView iv_mch_pay_back = (ImageView)findViewById(DialogUtil.getIdByName(getApplication(), "id", "iv_mch_pay_back"));
		iv_mch_pay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {            
    			// 回调点击取消支付               
    			MCApiFactoryObserver.getMyPay().getExitObserver().callback(0);
                finish();               
            }
         });
	}
	/**
	 * 京东支付
	 */
	private void jdPayProcess() {
		// Sends the JD order request directly instead of through a process object. The URL and
		// then the extras come back to cpHandler as messages 86 and 84.
		JdOrderProcess mJdProcess = new JdOrderProcess();
		mJdProcess.setProductName(MCApiFactoryObserver.getMyPay()
		.getProductName());
		mJdProcess.setPrice(MCApiFactoryObserver.getMyPay().getPrice());
		if(isUseKaQuan)
			mJdProcess.setCouponId(kaQuanId);
		MCApiFactoryObserver.getMyPay().getSubject();
		mJdProcess.setExtra(MCApiFactoryObserver.getMyPay().getExtra());
		mJdProcess.setServerId(MCApiFactoryObserver.getMyPay().getServerId());
		mJdProcess.setRoleId(MCApiFactoryObserver.getMyPay().getRoleId());
		mJdProcess.setCallbackUrl(MCApiFactoryObserver.getMyPay()
		.getCallbackUrl());
		mJdProcess.setPayType("1");
		Handler handler = cpHandler;
		RequestParams requestParams = new RequestParams();
		try {
			// StringEntity encoding failure nulls the params, so the send below is skipped.
			requestParams.setBodyEntity(new StringEntity(mJdProcess.buildParams()));
		} catch (UnsupportedEncodingException e) {
			MCLog.e("JDWapOrderInfoProcess", "fun#post UnsupportedEncodingException:" + e);
			requestParams = null;
		}

		if (null != handler && null != requestParams) {
			new JdOrderRequest(handler).send(SdkConfig.getInstance().getJdOrderUrl(), requestParams);
		} else {
			MCLog.e("JDWapOrderInfoProcess", "fun#post handler is null or url is null");
		}
		// The tip is shown even when the request was skipped; handler case 84 or 88 dismisses it.
		wxTipDialog = new MCTipDialog.Builder()
		.setMessage("正在下单..")
		.show(ChoosePayActivity.this, getFragmentManager());
	}
	private void paySelect() {
			// 回调点击取消支付，去掉告诉游戏未支付
			MCApiFactoryObserver.getMyPay().getExitObserver().callback(2);
			payCode = "1";
			// Channels are tested in a fixed order and the first checked radio decides.
			// callback(2) above is reported before any channel runs, including the case where none
			// is selected.
			if (radioZFB.isChecked()) { // 支付宝客户端支付
				if (PaykeyUtil.isAvilible(ChoosePayActivity.this,
						"com.eg.android.AlipayGphone")) {
					zfbPayProcess();
				} else {
					ToastUtil.showToast(ChoosePayActivity.this,
							"您还未安装支付宝");
				}
			} else if (radioWX.isChecked()) {// 微信wap
				/** 威富通微信支付--start */
				if (PaykeyUtil.isAvilible(ChoosePayActivity.this,
						"com.tencent.mm"))
					wftPayProcess();
				else
					ToastUtil.showToast(ChoosePayActivity.this,
							"您还未安装微信，无法使用微信支付");
			} else if (radioWXAPP.isChecked()) {// 微信客户端支付
				if (PaykeyUtil.isAvilible(ChoosePayActivity.this,"com.tencent.mm")) {
					wxPayProcess();
				} else {
					ToastUtil.showToast(ChoosePayActivity.this,
							"您还未安装微信，无法使用微信支付");
				}
			} else if (radioZFBWAP.isChecked()) {
				zfbWapPayProcess();
			}// 联动优势
			else if (radioYL.isChecked()) { // 银联--
				ylPayProcess();
			}
			else if (radioPTB.isChecked()) {
				// PTB payment builds its info from UserInfoHolder's cached balance and rebate
				// instead of a network request.
				UserPTBInfo ptbInfo = new UserPTBInfo();
				ptbInfo.setFanli(UserInfoHolder.getInstance().userInfo.getFanli());
				ptbInfo.setPtbMoney(Float.parseFloat(UserInfoHolder.getInstance().getPtbBalance()));
				handlerPtbInfo(ptbInfo);
			} else if (radioJD.isChecked()) { // 京东
				jdPayProcess();
			}// 扫码支付
			else if (radioZFBSM.isChecked()) { // 支付宝扫码
				// Scan options write isWeb here because handler case 87 reads it when the order
				// URL returns.
				isWeb = "2";
				zfbSmPayProcess();
			}   else if(radioZFBWebSM.isChecked()) {
				isWeb = "1";
				zfbWap2PayProcess();
			}   else if (radioWXSM.isChecked()) {//微信扫码
				isWeb = "2";
				wxSmPayProcess();
			} else {
				ToastUtil.showToast(ChoosePayActivity.this, "请选择支付方式");
			}
	}
	/**
	 * Status "1" with both credentials saves them and toasts success. Any other status shows the
	 * server text, with the literal "null" replaced by an already-registered message.
	 */
	private void registerSuccess(UserRegister registerSuccess){
		if(registerSuccess.getStatus().equals("1")){
			if(TextUtils.isEmpty(registerSuccess.getUserName())||TextUtils.isEmpty(registerSuccess.getPassword())){
				ToastUtil.showToast(ChoosePayActivity.this, "注册失败");
				return;
			}
			saveUserInfoToPre(registerSuccess.getUserName(),registerSuccess.getPassword(),"");
			ToastUtil.showToast(ChoosePayActivity.this, "注册成功");
		}else{
			String msg = registerSuccess.getRegisterResult();
			if(!TextUtils.isEmpty(msg)){
				if("null".equals(msg)){
					ToastUtil.showToast(ChoosePayActivity.this, "账号已被注册");
				}else{
				ToastUtil.showToast(ChoosePayActivity.this, registerSuccess.getRegisterResult());}
			}
		}
	}
	/**
	 * Writes the credentials into the in-memory holder and the "account"/"password" preferences.
	 * The user id passed from registerSuccess is an empty string.
	 */
	private void saveUserInfoToPre(String name, String password, String userId) {
		UserInfoHolder.getInstance().userInfo.setSysid(name);
		UserInfoHolder.getInstance().userInfo.setPassword(password);
		UserInfoHolder.getInstance().userInfo.setUserId(userId);
		// 最后保存用户信息 到SharePreferenct
		PreSharedManager.setString("account", name, ChoosePayActivity.this);
		PreSharedManager.setString("password", password, ChoosePayActivity.this);
	}
	/**
	 * setShowBack(false) is passed, so the ID-card step is left through tryClick or a successful
	 * check.
	 */
	private void showIdcardDialog() {
		idcardDialog = new PlatformIdcardDialog.Builder()
		.setBackdClick(tryClick)
		.setIdcardCallback(idcardCallback)
		.setShowBack(false)
		.show(ChoosePayActivity.this, getFragmentManager());
	}
	private void showYkRegister() {
		youkeRegisterDialog = new PlatformYoukeRegisterDialog.Builder()
		.setBackdClick(dismissClick)
		.setQuickRegisterCallback(youkeCallback)
		.setMmXieyiClick(mXieyiClick)
		.show(ChoosePayActivity.this, getFragmentManager());
	}
	
	/**
	 * 游客注册
	 */
	private void startYoukeRegist(String account, String password, String nick, String birthday, String idCard, String realName) {
		// Posts a guest registration whose reply is handler case 3 or 4. The birthday argument
		// goes into setMobile.
		YoukeRegisterProcess mYoukeRegister = new YoukeRegisterProcess(this);
		mYoukeRegister.setUsername(account);
		mYoukeRegister.setPassword(password);
		mYoukeRegister.setNickname(nick);

		mYoukeRegister.setMobile(birthday);
		mYoukeRegister.setRegisterType("");
		mYoukeRegister.post(cpHandler);
		// The holder's stored password is cleared right after posting, without waiting for the
		// reply.
		UserInfoHolder.getInstance().userInfo.setSyspwd("");
	}

	// 威富通支付--start
	private void wftPayProcess() {
		// Registers wxPayCallback so the WeChat return path can trigger verification, then posts
		// the order; handler case 34 or 35 answers.
		MCApiFactoryObserver.setWxPayCallback(wxPayCallback);

		WftOrderProcess mOrderInfoProcess = new WftOrderProcess();
		mOrderInfoProcess.setProductName(MCApiFactoryObserver.getMyPay().getProductName());
		mOrderInfoProcess.setPrice(MCApiFactoryObserver.getMyPay().getPrice());
		if(isUseKaQuan)
			mOrderInfoProcess.setCouponId(kaQuanId);
		mOrderInfoProcess.setSubject(MCApiFactoryObserver.getMyPay().getSubject());
		mOrderInfoProcess.setExtra(MCApiFactoryObserver.getMyPay().getExtra());
		mOrderInfoProcess.setServerId(MCApiFactoryObserver.getMyPay().getServerId());
		mOrderInfoProcess.setRoleId(MCApiFactoryObserver.getMyPay().getRoleId());
		mOrderInfoProcess.setCallbackUrl(MCApiFactoryObserver.getMyPay().getCallbackUrl());
		mOrderInfoProcess.setPayType("1");

		mOrderInfoProcess.post(cpHandler);
		wxTipDialog = new MCTipDialog.Builder().setMessage("正在给微信下单..")
				.show(ChoosePayActivity.this, getFragmentManager());
	}

	/**
	 * Client-app WeChat order. Success arrives as case 67 with a token, and failure as case 66.
	 */
	private void wxPayProcess() {
		MCApiFactoryObserver.setWxPayCallback(wxPayCallback);
		WxOrderProcess mOrderInfoProcess = new WxOrderProcess();
		mOrderInfoProcess.setProductName(MCApiFactoryObserver.getMyPay().getProductName());
		mOrderInfoProcess.setPrice(MCApiFactoryObserver.getMyPay().getPrice());
		if(isUseKaQuan)
			mOrderInfoProcess.setCouponId(kaQuanId);
		mOrderInfoProcess.setSubject(MCApiFactoryObserver.getMyPay().getSubject());
		mOrderInfoProcess.setExtra(MCApiFactoryObserver.getMyPay().getExtra());
		mOrderInfoProcess.setServerId(MCApiFactoryObserver.getMyPay().getServerId());
		mOrderInfoProcess.setRoleId(MCApiFactoryObserver.getMyPay().getRoleId());
		mOrderInfoProcess.setPayType("1");
		mOrderInfoProcess.post(cpHandler);
		wxTipDialog = new MCTipDialog.Builder().setMessage("正在给微信下单..")
				.show(ChoosePayActivity.this, getFragmentManager());
	}
	
	// 微信扫码
	private void wxSmPayProcess()
	{
		// Marks the tracking label for case 87. Channel "010" is what distinguishes this request
		// from zfbSmPayProcess's "020".
		paytype = 2; //统计支付类型
		SaomaOrderProcess mOrderInfoProcess = new SaomaOrderProcess();
		mOrderInfoProcess.setProductName(MCApiFactoryObserver.getMyPay().getProductName());
		mOrderInfoProcess.setPrice(MCApiFactoryObserver.getMyPay().getPrice());
		if(isUseKaQuan)
			mOrderInfoProcess.setCouponId(kaQuanId);
		mOrderInfoProcess.setExtra(MCApiFactoryObserver.getMyPay().getExtra());
		mOrderInfoProcess.setServerId(MCApiFactoryObserver.getMyPay().getServerId());
		mOrderInfoProcess.setRoleId(MCApiFactoryObserver.getMyPay().getRoleId());
		mOrderInfoProcess.setCallbackUrl(MCApiFactoryObserver.getMyPay().getCallbackUrl());
		mOrderInfoProcess.setPayType("1");
		mOrderInfoProcess.setChannel("010");
		
		mOrderInfoProcess.send(cpHandler);
		wxTipDialog = new MCTipDialog.Builder().setMessage("正在下单..")
				.show(ChoosePayActivity.this, getFragmentManager());
		
	}
	
	// 联动优势
	private void ylPayProcess() {
		// Shares wxTipDialog with the WeChat paths. Success is case 129, which opens the page
		// under YLFORORDERNUM.
		YlOrderProcess mOrderInfoProcess = new YlOrderProcess();
		mOrderInfoProcess.setProductName(MCApiFactoryObserver.getMyPay().getProductName());
		mOrderInfoProcess.setPrice(MCApiFactoryObserver.getMyPay().getPrice());
		if(isUseKaQuan)
			mOrderInfoProcess.setCouponId(kaQuanId);
		mOrderInfoProcess.setSubject(MCApiFactoryObserver.getMyPay().getSubject());
		mOrderInfoProcess.setExtra(MCApiFactoryObserver.getMyPay().getExtra());
		mOrderInfoProcess.setServerId(MCApiFactoryObserver.getMyPay().getServerId());
		mOrderInfoProcess.setRoleId(MCApiFactoryObserver.getMyPay().getRoleId());
		mOrderInfoProcess.setPayType("1");
		
		mOrderInfoProcess.send(cpHandler);
		wxTipDialog = new MCTipDialog.Builder().setMessage("正在给银联下单..")
				.show(ChoosePayActivity.this, getFragmentManager());
	}

	// 支付宝客户端支付
	private void zfbPayProcess() {
		// Alipay client order. Case 7 signs and launches the SDK, and case 8 reports failure. It
		// sets a body rather than an extra field.
		ZfbOrderProcess mZFBOrderProcess = new ZfbOrderProcess();
		mZFBOrderProcess.setProductName(MCApiFactoryObserver.getMyPay().getProductName());
		mZFBOrderProcess.setPrice(MCApiFactoryObserver.getMyPay().getPrice());
		if(isUseKaQuan)
			mZFBOrderProcess.setCouponId(kaQuanId);
		mZFBOrderProcess.setSubject(MCApiFactoryObserver.getMyPay().getSubject());
		mZFBOrderProcess.setBody(MCApiFactoryObserver.getMyPay().getBody());
		mZFBOrderProcess.setServerId(MCApiFactoryObserver.getMyPay().getServerId());
		mZFBOrderProcess.setRoleId(MCApiFactoryObserver.getMyPay().getRoleId());
		mZFBOrderProcess.setCallbackUrl(MCApiFactoryObserver.getMyPay().getCallbackUrl());
		mZFBOrderProcess.setPayType("1");
		mZFBOrderProcess.send(cpHandler);
		zfbTipDialog = new MCTipDialog.Builder().setMessage("获取订单中..").show(ChoosePayActivity.this, getFragmentManager());
	}
	// 支付宝扫码
	private void zfbSmPayProcess()
	{
		// Same request as wxSmPayProcess except paytype and channel "020". Case 87 or 88 answers.
		paytype = 1; //统计支付类型
		SaomaOrderProcess mOrderInfoProcess = new SaomaOrderProcess();
		mOrderInfoProcess.setProductName(MCApiFactoryObserver.getMyPay().getProductName());
		mOrderInfoProcess.setPrice(MCApiFactoryObserver.getMyPay().getPrice());
		if(isUseKaQuan)
			mOrderInfoProcess.setCouponId(kaQuanId);
		mOrderInfoProcess.setExtra(MCApiFactoryObserver.getMyPay().getExtra());
		mOrderInfoProcess.setServerId(MCApiFactoryObserver.getMyPay().getServerId());
		mOrderInfoProcess.setRoleId(MCApiFactoryObserver.getMyPay().getRoleId());
		mOrderInfoProcess.setCallbackUrl(MCApiFactoryObserver.getMyPay().getCallbackUrl());
		mOrderInfoProcess.setPayType("1");
		mOrderInfoProcess.setChannel("020");       
		mOrderInfoProcess.send(cpHandler);
		wxTipDialog = new MCTipDialog.Builder().setMessage("正在下单..")
				.show(ChoosePayActivity.this, getFragmentManager());
	}
	// 支付宝web扫码
	private void zfbWap2PayProcess()
	{
		// Alipay web scan shares zfbWTipDialog with the wap path. paySelect set isWeb to "1" just
		// before.
		ZfbWapSaomaOrderProcess mZFBWapSaomaOrderProcess = new ZfbWapSaomaOrderProcess();
		mZFBWapSaomaOrderProcess.setProductName(MCApiFactoryObserver.getMyPay().getProductName());
		mZFBWapSaomaOrderProcess.setPrice(MCApiFactoryObserver.getMyPay().getPrice());
		if(isUseKaQuan)
			mZFBWapSaomaOrderProcess.setCouponId(kaQuanId);
		mZFBWapSaomaOrderProcess.setSubject(MCApiFactoryObserver.getMyPay().getSubject());
		mZFBWapSaomaOrderProcess.setExtra(MCApiFactoryObserver.getMyPay().getExtra());
		mZFBWapSaomaOrderProcess.setServerId(MCApiFactoryObserver.getMyPay().getServerId());
		mZFBWapSaomaOrderProcess.setRoleId(MCApiFactoryObserver.getMyPay().getRoleId());
		mZFBWapSaomaOrderProcess.setCallbackUrl(MCApiFactoryObserver.getMyPay().getCallbackUrl());
		mZFBWapSaomaOrderProcess.setPayType("1");
		mZFBWapSaomaOrderProcess.post(cpHandler);
		zfbWTipDialog = new MCTipDialog.Builder().setMessage("正在给支付宝下单..")
				.show(ChoosePayActivity.this, getFragmentManager());
	}
	// 支付宝wap支付
	private void zfbWapPayProcess() {
		// The wap order URL comes back as case 71, and failure as case 72.
		ZfbWapOrderProcess mZFBWapOrderProcess = new ZfbWapOrderProcess();
		mZFBWapOrderProcess.setProductName(MCApiFactoryObserver.getMyPay().getProductName());
		mZFBWapOrderProcess.setPrice(MCApiFactoryObserver.getMyPay().getPrice());
		if(isUseKaQuan)
			mZFBWapOrderProcess.setCouponId(kaQuanId);
		mZFBWapOrderProcess.setSubject(MCApiFactoryObserver.getMyPay().getSubject());
		mZFBWapOrderProcess.setExtra(MCApiFactoryObserver.getMyPay().getExtra());
		mZFBWapOrderProcess.setServerId(MCApiFactoryObserver.getMyPay().getServerId());
		mZFBWapOrderProcess.setRoleId(MCApiFactoryObserver.getMyPay().getRoleId());
		mZFBWapOrderProcess.setCallbackUrl(MCApiFactoryObserver.getMyPay().getCallbackUrl());
		mZFBWapOrderProcess.setPayType("1");
		mZFBWapOrderProcess.post(cpHandler);
		zfbWTipDialog = new MCTipDialog.Builder().setMessage("正在给支付宝下单..")
				.show(ChoosePayActivity.this, getFragmentManager());
	}

	/**
	 * A null result only toasts and leaves the screen open. Success starts the result screen,
	 * reports callback(1) and finishes.
	 */
	protected void handlerPTBPayResult(PTBPayResult ptbPayResult) {
		if (ptbTipDialog != null) {
			ptbTipDialog.dismiss();
		}
		if (ptbPayResult != null) {
			Bundle bundle = new Bundle();
			bundle.putString("price", MCApiFactoryObserver.getMyPay().getPrice());
			bundle.putString("productname", MCApiFactoryObserver.getMyPay().getProductName());
			Intent intent = new Intent(ChoosePayActivity.this, PTBPayResultActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			// 回调点击取消支付，去掉告诉游戏未支付
			MCApiFactoryObserver.getMyPay().getExitObserver().callback(1);
			ChoosePayActivity.this.finish();
		} else {
			Toast.makeText(ChoosePayActivity.this, "支付失败", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Shared end of every successful verification path.
	 */
	protected void handlerVerificationResult() {
		// 回调点击取消支付，去掉告诉游戏未支付
		MCApiFactoryObserver.getMyPay().getExitObserver().callback(1);
		ChoosePayActivity.this.finish();
	}

	/**
	 * 处理从服务端返回的支付宝订单
	 * 
	 * @param zFBVerificationResult
	 */
	protected void handlerZfbPayResult(ZFBVerificationResult zFBVerificationResult) {

		// A missing order string stops here, before mcTradeNo is set, so no later verification can
		// run for it.
		if (zFBVerificationResult == null
				|| TextUtils.isEmpty(zFBVerificationResult.getOrderInfo())) {
			// toast 服务端错误
			Toast.makeText(ChoosePayActivity.this, "支付宝订单异常", Toast.LENGTH_SHORT).show();
			return;
		}
		// 订单编号
		mcTradeNo = zFBVerificationResult.getOrderNumber();
		// The server's order string gets the sign and an RSA sign_type appended in quoted form
		// before it is handed to PayTask.
		final String payInfo = zFBVerificationResult.getOrderInfo() + "&sign=\"" + zFBVerificationResult.getSign() + "\"&sign_type=\"RSA\"";
		MCLog.e(TAG, "payInfo = " + payInfo);
		// 启动具体支付
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// PayTask.pay runs on this worker thread. Its result is sent back as message 9 so
				// UI work happens through cpHandler.
				PayTask aliPay = new PayTask(ChoosePayActivity.this);
				String result = aliPay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = 9;
				msg.obj = result;

				cpHandler.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread zfbThread = new Thread(payRunnable);
		// A plain thread, not tied to the activity; its message still reaches cpHandler after the
		// activity finishes.
		zfbThread.start();

	}
	protected void handlerZfbSDKResult(PayResult zfbResult) {
		// A missing status becomes "-1", which falls into the failure branch.
		String resultStatus = "-1";
		if (!TextUtils.isEmpty(zfbResult.getResultStatus())) {
			resultStatus = zfbResult.getResultStatus();
		}
		// Both statuses go to server verification, and buttonPay stays disabled until case 17 or
		// finish.
		if (TextUtils.equals(resultStatus, "9000")
				|| TextUtils.equals(resultStatus, "8000")) {
			// toast 支付确认中
			MCLog.e(TAG, "fun#handlerZfbSDKResult 支付结果 --resultStatus ="
					+ resultStatus);
			verificationOrderInfo();
			buttonPay.setEnabled(false);
		} else {
			MCLog.e(TAG, "fun#handlerZfbSDKResult 支付失败 --resultStatus = "
					+ resultStatus + " Result = " + zfbResult.getResult());
			// 回调点击取消支付，去掉告诉游戏未支付
			MCApiFactoryObserver.getMyPay().getExitObserver().callback(0);
			// toast支付失败
			Toast.makeText(ChoosePayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
			// Any other status reports callback(0) and closes the checkout.
			ChoosePayActivity.this.finish();
		}
	}

	/**
	 * Stores the order number for verification and launches PayPlugin with the token and WeChat
	 * app id. The payment's return comes through wxPayCallback.
	 */
	protected void hanlderWFTOrderInfo(WFTOrderInfoEntity orderInfo) {
		MCLog.e(TAG, "[hanlderWFTOrderInfo] TokenId:" + orderInfo.getTokenId());

		mcTradeNo = orderInfo.getOrderNumber();
		// 拉起微信支付

		RequestMsg msg = new RequestMsg();
		msg.setTokenId(orderInfo.getTokenId());
		msg.setTradeType(MainApplication.PAY_WX_WAP);
		msg.setAppId(SdkConfig.getInstance().getWxAppId());

		PayPlugin.unifiedAppPay(ChoosePayActivity.this, msg);
	}
    
    /**
     * Independent if blocks, not else-if: a result can match more than one. FORORDERNUM and
     * ZFBFORORDERNUM each split on a specific result code, and YLFORORDERNUM takes any code. Each
     * branch disables buttonPay and picks where the order number comes from.
     */
    @SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 999 carries the order number in the "num" extra; any other FORORDERNUM
		// result uses SdkConfig's out trade number instead.
		if (requestCode == FORORDERNUM && resultCode == 999) {

			mcTradeNo = data.getStringExtra("num");// 得到新Activity关闭后返回的数据
			buttonPay.setEnabled(false);
			if (TextUtils.isEmpty(mcTradeNo)) {
				Toast.makeText(ChoosePayActivity.this, "onActivityResult+支付失败", Toast.LENGTH_SHORT).show();
			} else {
				verificationOrderInfo(); // 订单结果发回服务端验证
			}
		}
		// Result 998 from the wap page triggers a dedicated wap verification request, not
		// VerifyOrderProcess.
		if (requestCode == ZFBFORORDERNUM && resultCode == 998) {

			mcTradeNo = data.getStringExtra("num");// 得到新Activity关闭后返回的数据
			buttonPay.setEnabled(false);
			if (TextUtils.isEmpty(mcTradeNo)) {
				Toast.makeText(ChoosePayActivity.this, "onActivityResult+支付失败", Toast.LENGTH_SHORT).show();
			} else {
				
				//wap支付 支付成功后验证订单
				ZfbVerifyRequest verifyRequest = null;

				Handler handler = cpHandler;
				// HashMap keeps one value per key, so for imei and gps_adid the later device-level
				// values are the ones sent.
				Map<String, String> postSign = new HashMap<String, String>();
				postSign.put("out_trade_no", SdkConfig.getInstance().getOutTradeNo());
				postSign.put("client", "1");
				postSign.put("appid", "3");
				postSign.put("game_id", SdkConfig.getInstance().getGameId());
				postSign.put("game_name", SdkConfig.getInstance().getGameName());
				postSign.put("promote_id", SdkConfig.getInstance().getPromoteId());
				postSign.put("promote_account", SdkConfig.getInstance().getPromoteAccount());
				postSign.put("is_test", SdkConfig.getInstance().getIsTest());
				postSign.put("version", SdkConfig.getInstance().getVersion());
				postSign.put("user_id", UserInfoHolder.getInstance().getUserId());
				postSign.put("game_ver", SdkConfig.getInstance().getGameVer());
				postSign.put("imei", SdkConfig.getInstance().getImei());
				postSign.put("gps_adid", SdkConfig.getInstance().getGpsAdid());
				postSign.put("device_type", SdkConfig.getInstance().getDeviceType());
				postSign.put("os_version", SdkConfig.getInstance().getOsVersion());
				postSign.put("imei", SdkConfig.getInstance().getDeviceImei());
				postSign.put("gps_adid", SdkConfig.getInstance().getDeviceGpsAdid());
				postSign.put("android_id", SdkConfig.getInstance().getAndroidId(MCHLunXunService.context));
				
				String postBody = RequestParamUtil.getRequestParamString(postSign);
				RequestParams requestParams = new RequestParams();
				MCLog.e("ZFBWapVerifyPayProcess", "fun#post postSign:" + postSign.toString());
				try {
					requestParams.setBodyEntity(new StringEntity(postBody));
				} catch (UnsupportedEncodingException e) {
					MCLog.e("ZFBWapVerifyPayProcess", "fun#post UnsupportedEncodingException:" + e);
					requestParams = null;
				}

				// The request is only sent when encoding succeeded. Its reply reaches cpHandler,
				// for example as case 121.
				if (null != handler && null != requestParams) {
					verifyRequest = new ZfbVerifyRequest(handler);
					verifyRequest.send(SdkConfig.getInstance().getZfbVerifyUrl(), requestParams);
				} else {
					MCLog.e("ZFBWapVerifyPayProcess", "fun#post handler is null or url is null");
				}
			}
		}
		// 联动优势、京东Wap 支付
		if (requestCode == YLFORORDERNUM) {  
			// JD and yinlian pages return no order number, so the configured out trade number is
			// verified whatever the result code.
			mcTradeNo = SdkConfig.getInstance().getOutTradeNo();//订单号从服务端统一获取
			buttonPay.setEnabled(false);
			if (TextUtils.isEmpty(mcTradeNo)) {
				Toast.makeText(ChoosePayActivity.this, "onActivityResult+支付失败", Toast.LENGTH_SHORT).show();
			} else {				
				// 订单结果发回服务端验证
				verificationOrderInfo();
			}
		}
		// 扫码支付
		if (requestCode == ZFBFORORDERNUM && resultCode != 998) {

			// Scan and web-scan pages returning without 998 are verified by the configured out
			// trade number.
			mcTradeNo = SdkConfig.getInstance().getOutTradeNo();
			buttonPay.setEnabled(false);
			if (TextUtils.isEmpty(mcTradeNo)) {
				Toast.makeText(ChoosePayActivity.this, "onActivityResult+支付失败", Toast.LENGTH_SHORT).show();
			} else {
				verificationOrderInfo(); // 订单结果发回服务端验证
			}
		}
		// 微信支付
		if (requestCode == FORORDERNUM && resultCode != 999) {

			// Example: the WeChat page closes with RESULT_CANCELED; this branch still verifies
			// SdkConfig's out trade number.
			mcTradeNo = SdkConfig.getInstance().getOutTradeNo();
			buttonPay.setEnabled(false);
			if (TextUtils.isEmpty(mcTradeNo)) {
				Toast.makeText(ChoosePayActivity.this, "onActivityResult+支付失败", Toast.LENGTH_SHORT).show();
			} else {
				verificationOrderInfo(); // 订单结果发回服务端验证
			}
		}
		
		// 订单验证中不重建界面：未支付时由 17 放开支付按钮
		if (TextUtils.isEmpty(mcTradeNo)) {
			// Runs only when no order number was ever obtained. The fresh pay-switch reply, case
			// 69, rebuilds the layout and coupon state.
			PaySwitchProcess mPaySwitchProcess = new PaySwitchProcess();
			mPaySwitchProcess.setPrice(MCApiFactoryObserver.getMyPay().getPrice());
			mPaySwitchProcess.post(cpHandler);
		}
	}
    
	/**
	 * Nothing is inflated here; the screen stays under a non-cancelable spinner until handler case
	 * 69 or 70.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// requestWindowFeature must come before any setContentView. That holds here because the
		// layout is only set later, in case 69.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载");
		progressDialog.setCancelable(false);
		progressDialog.show();
		PaySwitchProcess mPaySwitchProcess = new PaySwitchProcess();
		mPaySwitchProcess.setPrice(MCApiFactoryObserver.getMyPay().getPrice());
		// The price is sent so the server can return coupons and switches for this amount.
		mPaySwitchProcess.post(cpHandler);
	}

	// 接受返回键，默认未付款
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reports callback(0) on back key-down and then lets the default handling close the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// 回调点击取消支付
			MCApiFactoryObserver.getMyPay().getExitObserver().callback(0);
		}
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * 玩呗支付
	 */
	public final void ptb_pay(String code) {
		// The only path that places a PTB order, reached from selectPtbTypeCallback after the
		// balance check. Case 22 or 23 answers.
		payCode = code;
		PtbPayOrderProcess mPtbOrderInfoProcess = new PtbPayOrderProcess();
		mPtbOrderInfoProcess.setProductName(MCApiFactoryObserver.getMyPay().getProductName());
		mPtbOrderInfoProcess.setPrice(MCApiFactoryObserver.getMyPay().getPrice());
		if(isUseKaQuan)
			mPtbOrderInfoProcess.setCouponId(kaQuanId);
		mPtbOrderInfoProcess.setBody(MCApiFactoryObserver.getMyPay().getBody());
		mPtbOrderInfoProcess.setServerId(MCApiFactoryObserver.getMyPay().getServerId());
		mPtbOrderInfoProcess.setRoleId(MCApiFactoryObserver.getMyPay().getRoleId());
		mPtbOrderInfoProcess.setCallbackUrl(MCApiFactoryObserver.getMyPay().getCallbackUrl());
		mPtbOrderInfoProcess.setPayType("1");
		mPtbOrderInfoProcess.send(cpHandler);
		ptbTipDialog = new MCTipDialog.Builder().setMessage("正在交易..")
				.show(ChoosePayActivity.this, getFragmentManager());
	}

	/**
	 * Verification reply is case 16 or 17.
	 */
	public void verificationOrderInfo() {
		if (haveTradeNo()) {
			// 查询订单结果
			VerifyOrderProcess.send(cpHandler);
		}
	}
}
