/*
 * Acts as the single entry point that the host game calls, and passes login, logout, status
 * checks, payment and phone binding to helper classes that each run one request. It also keeps the
 * state those calls share: the latest MyPay, the relogin data, the WX pay callback, the
 * accelerometer listener and the floating window flag. startFloating may show a device-specific
 * permission prompt once, tracked by the stored "isFirst" preference, and then starts
 * MCHFloatService. stopFloating stops that service again. register and unregister add and remove
 * the sensor listener as a pair.
 */
package com.weldatra.paysdk;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Environment;

import com.weldatra.paysdk.activity.ActivityManager;
import com.weldatra.paysdk.activity.MCBindPhoneActivity;
import com.weldatra.paysdk.bean.DoRelogin;
import com.weldatra.paysdk.bean.LoginHandler;
import com.weldatra.paysdk.bean.LogoutHandler;
import com.weldatra.paysdk.bean.MyPay;
import com.weldatra.paysdk.bean.StatusChecker;
import com.weldatra.paysdk.bean.UserInfoHolder;
import com.weldatra.paysdk.callback.CheckCurrentStatusCallback;
import com.weldatra.paysdk.callback.WXPayCallback;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.entity.OrderInfo;
import com.weldatra.paysdk.miui.XiaomiUtil;
import com.weldatra.paysdk.miui.XmDgModel;
import com.weldatra.paysdk.server.MCHFloatService;
import com.weldatra.paysdk.server.MCHLunXunService;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.MySensorEventListener;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.ToastUtil;
import com.reyun.tracking.sdk.Tracking;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

public class MCApiFactory {

	/**
	 * Created on first use by getMCApi. The static helpers in MCApiFactoryObserver reach this
	 * object's state through it.
	 */
	private static MCApiFactory instance = null;
	/**
	 * Replaced on every pay call, so getMyPay returns the MyPay of the most recent payment, or
	 * null before the first one.
	 */
	private MyPay myPay;

	private String promote_account = SdkConfig.getInstance().getPromoteAccount();
	/**
	 * Both fields are created lazily by register and then kept, so later register and unregister
	 * calls reuse the same manager and listener.
	 */
	private SensorManager manager;
	private MySensorEventListener listener;
	public boolean floatingIsClose = false;
	/**
	 * Set by startFloating and cleared by stopFloating or setFloatingIsShow. stopFloating stops
	 * the service only while this is true.
	 */
	private boolean floatingIsShow = false;// 标识悬浮窗口是否已拉起，防止重复显示

	private DoRelogin relogin;
	/** 判断弹窗界面监听器 **/
	private UserObserver mUserObsv = new MCApiFactoryObserver(this);// 各种系统界面强制

	/**
	 * Observer for the branch where the three build.prop keys match. It opens no settings screen
	 * and only asks the user, through a toast, to add the overlay permission.
	 */
	private UserObserver mHuaWeiUserObsv = new UserObserver() {

		@Override
		public void openMiuiPermission(Context context) {
			ToastUtil.showToast(context, "请至权限设置页面添加悬浮窗权限!");
		}
	};

	/**
	 * Observer for the Build.BRAND branch of startFloating. It opens the device's security screen
	 * through an intent action and passes this app's package name so that screen shows this app.
	 */
	private UserObserver mzUserObsv = new UserObserver() {

		@Override
		public void openMiuiPermission(Context context) {
			Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra("packageName", context.getPackageName());
			context.startActivity(intent);

		}
	};

	/**
	 * Properties read from build.prop. If any one of them is present, startFloating takes its
	 * third prompt branch.
	 */
	private static final String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
	private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
	private static final String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";
	private static final String TAG = "MCApiFactory";


	/**
	 * Cached copy of the stored "isFirst" preference. A value of 1 means a prompt was already
	 * offered, so no prompt branch runs again on later calls.
	 */
	private int isFirst = 0;
	private ExitObserver exitObsv; // 退出接口

	/**
	 * Set through MCApiFactoryObserver.setWxPayCallback and fired by wxResult.
	 */
	private WXPayCallback wxPayCallback;

	/**
	 * 获取MCApiFactory对象
	 *
	 * @return MCApiFactory对象
	 */
	public static MCApiFactory getMCApi() {
		// Creates the instance on the first call. Every later call returns that same object.
		if (instance == null)
			instance = new MCApiFactory();
		return instance;
	}

	// [判断房魅族手机]
	public static boolean isFlyme() {
		try {
			// getMethod throws NoSuchMethodException when Build has no such method, and the catch
			// turns that into false. Finding the method means true.
			final Method method = Build.class.getMethod("hasSmartBar");
			return method != null;
		} catch (final Exception e) {
			return false;
		}
	}

	/**
	 * 检查当前登陆状态
	 * 
	 * @param context
	 * @param statusCallback
	 */
	public void CheckTheCurrentStatus(Context context,
			CheckCurrentStatusCallback statusCallback) {

		// Both arguments are required. If either is null, the call only logs and returns, and the
		// callback is never invoked.
		if (context == null) {
			MCLog.e(TAG, "fun#startlogin context is null");
			return;
		}
		if (statusCallback == null) {
			MCLog.e(TAG, "fun#startlogin statusCallback is null");
			return;
		}
		StatusChecker checker = new StatusChecker(context, statusCallback);
		checker.start();
	}

	public void addActivity(Activity act) {
		ActivityManager.getInstance().addActivity(act);
	}

	/**
	 * Starts the activity without a request code, so nothing here reacts when the binding screen
	 * closes.
	 */
	public void bindPhone(Context context) {
		Intent intent = new Intent(context,MCBindPhoneActivity.class);
		context.startActivity(intent);
	}

	protected ExitObserver getExitObsv() {
		return exitObsv;
	}

	MyPay getMyPay() {
		return myPay;
	}

	public String getPromote_account() {
		return SdkConfig.getInstance().getPromoteAccount();
	}

	public DoRelogin getRelogin() {
		return relogin;
	}

	/**
	 * 登出
	 * 
	 * @param context
	 */
	public void logout(Context context) {
		// 登出日志上报
		Tracking.exitSdk();

		// Clears the fields of the existing userInfo object in place, using empty strings and a
		// fanli of 0, so anything reading UserInfoHolder afterwards sees a logged-out user.
		UserInfoHolder.getInstance().userInfo.setAccount("");
		UserInfoHolder.getInstance().userInfo.setUserId("");
		UserInfoHolder.getInstance().userInfo.setNikeName("");
		UserInfoHolder.getInstance().userInfo.setFanli(0f);
		UserInfoHolder.getInstance().userInfo.setPhoneNumber("");
		UserInfoHolder.getInstance().userInfo.setPassword("");
	UserInfoHolder.getInstance().userInfo.setSysid("");
	}

	/**
	 * LogoutHandler does the work and reports through out. This method itself leaves
	 * UserInfoHolder untouched, unlike logout.
	 */
	public void logoutGame(Context context, OutObserver out) {
		LogoutHandler logout = new LogoutHandler(context, out);
		logout.start();

	}

	/**
	 * Stores the data for getRelogin. A later call replaces it.
	 */
	public void outToLogin(DoRelogin data) {
		relogin = data;
	}

	/**
	 * 支付
	 * 
	 * @param context
	 * @param fragmentManager
	 * @param info
	 * @param callback
	 */
	public void pay(Context context, FragmentManager fragmentManager,
			OrderInfo info, payCallback callback) {
		// Builds a fresh MyPay for each order and stores it before paying, so getMyPay returns the
		// instance handling the current order.
		myPay = new MyPay(context);
		myPay.pay(info, callback);
	}

	/**
	 * 
	 * 注册重力感应监听
	 */
	public void register(Context context) {
		// getSystemService can return null. The combined check below then skips registration.
		if (manager == null) {
			manager = (SensorManager) context
					.getSystemService(Context.SENSOR_SERVICE);
		}
		if (listener == null) {
			listener = new MySensorEventListener(context);
		}
		if (manager != null && listener != null) {
			// SENSOR_DELAY_FASTEST delivers readings as fast as the hardware allows. They keep
			// arriving until unregister is called.
			manager.registerListener(listener,
					manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_FASTEST);
		}
	}

	public void removeActivity(Activity act) {
		ActivityManager.getInstance().removeActivity(act);
	}

	/**
	 * 设置渠道id
	 * 
	 * @param gameId
	 * @param gameName
	 * @param channelId
	 * @param channelName
	 * @param appId
	 * @param appKey
	 * @param account
	 * @param context
	 */
	public void setChannelInfo(String gameId, String gameName,
			String channelId, String channelName, String appId, String appKey,
			String account, Context context) {
		SdkConfig.getInstance().setChannelInfo(gameId, gameName, channelId,
				channelName, appId, appKey, account, context);
	}

	/**
	 * Clearing the flag lets the next startFloating run its prompt block again.
	 */
	public void setFloatingIsShow(boolean floatingIsShow) {
		this.floatingIsShow = floatingIsShow;
	}

	protected void setWXCallback(WXPayCallback wxPayCallback) {
		this.wxPayCallback = wxPayCallback;
	}
	/**
	 * 开启客服
	 * 
	 * @param context
	 */
	public void startFloating(Context context) {
		// Everything in this method, including starting MCHFloatService, runs only while
		// MCHLunXunService.isFloat is true.
		if(MCHLunXunService.isFloat){
			// The prompt block needs floatingIsShow to be false and the floating state from
			// SdkConfig to equal "0". equals is called on that returned value, so it must not be
			// null.
			if (!floatingIsShow
					&& SdkConfig.getInstance().getFloatingState().equals("0")) {
			floatingIsShow = true;
			MCLog.e(TAG, "fun#startFloating");
			// Reads the preference once. The three branches below all test this local copy, so
			// when one branch writes 1 to the preference, the later branches in the same call
			// still run.
			isFirst = PreSharedManager.getInt("isFirst", context, 0);
			if (Build.BRAND.equals("Meizu") && isFirst != 1) {
				PreSharedManager.setInt("isFirst", 1, context);
				// The preference is already set to 1 before this API check, so a device below
				// KITKAT skips the dialog now and never gets it on a later call either.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
					new XmDgModel(context, mzUserObsv).showxiaomidg();
				}

			}
			if (XiaomiUtil.isMIUI() && isFirst != 1) {

				PreSharedManager.setInt("isFirst", 1, context);

				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
					new XmDgModel(context, mUserObsv).showxiaomidg();
				}

			}

			if (isFirst != 1) {
				// 判断是否为华为手机
				Properties prop = new Properties();
				try {
					// Reads build.prop from the system root directory and closes the stream in
					// finally even if load fails. A missing or unreadable file is only logged by
					// the catches below, and no prompt is shown.
					FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
					try {
						prop.load(in);
					} finally {
						in.close();
					}
					String
							emui_api_level = prop.getProperty(KEY_EMUI_API_LEVEL, null);
					String
							emui_version = prop.getProperty(KEY_EMUI_VERSION, null);
					String
							emui_config = prop.getProperty(KEY_EMUI_CONFIG_HW_SYS_VERSION, null);

					// Any one of the three keys counts as a match. The preference is then set, but
					// the dialog itself also needs API level N or later.
					if (emui_api_level != null || emui_version != null || emui_config != null) {
						PreSharedManager.setInt("isFirst", 1, context);

						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
							new XmDgModel(context, mHuaWeiUserObsv).showxiaomidg();
						}

					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		
		
		
			// Runs on every call while isFloat is true, even when the prompt block above was
			// skipped because floatingIsShow was already true.
			Intent intent = new Intent(context, MCHFloatService.class);
			context.startService(intent);
		}
		
	}

	/**
	 * 登陆
	 * 
	 * @param context
	 * @param ob
	 */
	public void startlogin(Context context,IGPUserObsv ob) {

		// Only context is checked here. ob is passed to LoginHandler as it is.
		if (context == null) {
			MCLog.e(TAG, "fun#startlogin context is null");
			return;
		}

		LoginHandler myLogin = new LoginHandler(context, ob);
		myLogin.start();

	}

	/**
	 * 关闭客服
	 * 
	 * @param context
	 */
	public void stopFloating(Context context) {
		// Does nothing unless floatingIsShow is true. Otherwise it clears the flag and stops the
		// service, so the next startFloating can run its prompt block again.
		if(floatingIsShow){
			floatingIsShow = false;
			MCLog.e(TAG, "fun#stopFloating");
			Intent intent = new Intent(context, MCHFloatService.class);
			context.stopService(intent);
		}
		
	}

	/**
	 * 取消注册重力感应监听
	 */
	public void unregister(Context context) {
		// Before any register call both fields are null, and this does nothing.
		if (manager != null && listener != null) {
			manager.unregisterListener(listener);
		}
	}

	/**
	 * wxPaySuccess fires for whatever baseResp arrives, as long as a callback was set. Otherwise
	 * nothing happens.
	 */
	public void wxResult(BaseResp baseResp) {
		if (wxPayCallback != null) {
			wxPayCallback.wxPaySuccess();
		}

	}
}
