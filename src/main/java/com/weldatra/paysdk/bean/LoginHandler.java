/*
 * Runs the platform login on an Activity context. start opens the choose dialog, which leads to a
 * saved-account login, the register dialog in account or phone mode, or a youke login. Every
 * request replies to mHandler, which switches on msg.what. Depending on the reply it saves a
 * successful login, starts MCHLunXunService and reports to obsv, or shows an error. A successful
 * registration dismisses the register dialog and logs in right away with the returned name and
 * password.
 */
package com.weldatra.paysdk.bean;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.weldatra.paysdk.GPUserResult;
import com.weldatra.paysdk.IGPUserObsv;
import com.weldatra.paysdk.activity.HfiveWebActivity;
import com.weldatra.paysdk.callback.PlatformRegisterCallback;
import com.weldatra.paysdk.callback.RefreshVerifyCode;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.dialog.PlatformChooseDialog;
import com.weldatra.paysdk.dialog.PlatformDoubleRegisterDialog;
import com.weldatra.paysdk.dialog.PlatformLoginYoukeDialog;
import com.weldatra.paysdk.entity.UserRegister;
import com.weldatra.paysdk.http.process.ChannelInfoRequest;
import com.weldatra.paysdk.http.process.PhoneCodeRequest;
import com.weldatra.paysdk.http.process.UserLoginProcess;
import com.weldatra.paysdk.http.process.YoukeRegisterProcess;
import com.weldatra.paysdk.server.MCHLunXunService;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.util.TimeFactory;

/**
 * 平台登录：选择框、游客提示、注册框，登录结果交给 IGPUserObsv
 */
public class LoginHandler implements PlatformRegisterCallback {

	private static final String LOGIN_CODE = "logincode";

	private Context context;
	private IGPUserObsv obsv;
	/**
	 * Kept only so a successful registration can dismiss the dialog. It stays null until
	 * showRegisterDialog first runs.
	 */
	private PlatformDoubleRegisterDialog registerDialog;
	/**
	 * These hold the credentials of the latest userLogin call. The success branch reads them back
	 * so saveLogin stores what was actually sent. A second login before the reply overwrites them.
	 */
	private String loginAccount = "";
	private String loginPassword = "";
	private String loginType = "";

	public LoginHandler(Context context, IGPUserObsv obsv) {
		this.context = context;
		this.obsv = obsv;
	}

	/**
	 * The channel request is posted with no handler, so nothing here waits for or handles its
	 * reply.
	 */
	public void start() {
		new ChannelInfoRequest().post(null);
		showChooseDialog();
	}

	/**
	 * Casts context to Activity, so a handler built with any other context fails with
	 * ClassCastException the first time a dialog is shown.
	 */
	private FragmentManager getFragmentManager() {
		return ((Activity) context).getFragmentManager();
	}

	/** 保存的账号是游客（LoginHandler、ReLoginHelper 共用） */
	static boolean isYouke(Context context) {
		return "youke".equals(PreSharedManager.getString(LOGIN_CODE, context));
	}

	/**
	 * Youke accounts keep their password under "ykpassword" and others under "password", so the
	 * two passwords never overwrite each other, though both share the "account" key.
	 */
	static String savedPassword(Context context) {
		return PreSharedManager.getString(isYouke(context) ? "ykpassword" : "password", context);
	}

	private void showChooseDialog() {
		new PlatformChooseDialog.Builder()
				.setAccount(PreSharedManager.getString("account", context))
				.setPassword(savedPassword(context))
				.setToLoginCallback(loginClick)
				.setQuickRegisterClick(quickRegisterClick)
				.setRegisterClick(phoneRegisterClick)
				.setMmYoukeLoginClick(youkeClick)
				.setDialogKeyListener(backKeyListener)
				.show(context, getFragmentManager());
	}

	private void showRegisterDialog(boolean isPhone) {
		registerDialog = new PlatformDoubleRegisterDialog.Builder()
				.setIsPhoneRegister(isPhone)
				.setAccountZcCallBack(accountRegisterCallback)
				.setPhoneZcCallBack(this)
				.setBackClick(backClick)
				.setMmXieyiClick(xieyiClick)
				.show(context, getFragmentManager());
	}

	View.OnClickListener loginClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// If either saved value is empty there is nothing to log in with, so the account
			// register dialog opens instead.
			String account = PreSharedManager.getString("account", context);
			String password = savedPassword(context);
			if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
				showRegisterDialog(false);
				return;
			}
			userLogin(account, password, isYouke(context) ? "youke" : "putong");
		}
	};

	View.OnClickListener quickRegisterClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showRegisterDialog(false);
		}
	};

	View.OnClickListener phoneRegisterClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showRegisterDialog(true);
		}
	};

	View.OnClickListener youkeClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// When "logintip" is "no", the reminder dialog is skipped and youke login starts at
			// once. No code in this class writes that key.
			if ("no".equals(PreSharedManager.getString("logintip", context))) {
				youkeLogin();
				return;
			}
			new PlatformLoginYoukeDialog.Builder()
					.setMmGoClick(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							youkeLogin();
						}
					})
					.setMmRegisterClick(quickRegisterClick)
					.show(context, "您还是试玩账号，建议您尽快注册成为正式账号，以保证账号安全。", getFragmentManager());
		}
	};

	DialogInterface.OnKeyListener backKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Runs for every key event the dialog receives, not only back, and reports status 0
			// with an empty id and token. Returning true consumes the key.
			obsv.onFinish(new GPUserResult(0, "", ""));
			return true;
		}
	};

	View.OnClickListener backClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showChooseDialog();
		}
	};

	View.OnClickListener xieyiClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, HfiveWebActivity.class);
			intent.putExtra("html", SdkConfig.getInstance().getAgreementHtml());
			context.startActivity(intent);
		}
	};

	/** 账号注册页（账号, 密码, sysid, syspwd, ...） */
	PlatformRegisterCallback accountRegisterCallback = new PlatformRegisterCallback() {
		@Override
		public void startRegister(String account, String password, String sysid, String syspwd,
				String inviter, String realName, String idNumber) {
			register("account", account, password, "");
		}

		@Override
		public void getPhoneValidateMessage(Button button, String phone, RefreshVerifyCode refresh) {
			LoginHandler.this.getPhoneValidateMessage(button, phone, refresh);
		}
	};

	/** 手机注册页（手机号, 密码, 验证码, ...） */
	@Override
	public void startRegister(String phone, String password, String code, String res,
			String inviter, String realName, String idNumber) {
		register("phone", phone, password, code);
	}

	@Override
	public void getPhoneValidateMessage(Button button, String phone, RefreshVerifyCode refresh) {
		PhoneCodeRequest request = new PhoneCodeRequest();
		request.setPhone(phone);
		request.post(mHandler);
	}

	/**
	 * A "phone" type sets mobile and token, and any other type sets username. For example,
	 * ("phone", number, pw, "1234") sends the code as token, while ("account", "user01", pw, "")
	 * sends only the username.
	 */
	private void register(String type, String name, String password, String code) {
		YoukeRegisterProcess process = new YoukeRegisterProcess(context);
		if ("phone".equals(type)) {
			process.setMobile(name);
			process.setToken(code);
		} else {
			process.setUsername(name);
		}
		process.setPassword(password);
		process.setRegisterType(type);
		process.post(mHandler);
	}

	/**
	 * Reuses the saved youke credentials only when the last saved login was youke. Otherwise it
	 * sends an empty account and password with type "youke".
	 */
	private void youkeLogin() {
		String account = "";
		String password = "";
		if (isYouke(context)) {
			account = PreSharedManager.getString("account", context);
			password = PreSharedManager.getString("ykpassword", context);
		}
		userLogin(account, password, "youke");
	}

	private void userLogin(String account, String password, String type) {
		loginAccount = account;
		loginPassword = password;
		loginType = type;
		UserLoginProcess process = new UserLoginProcess();
		process.setAccount(account);
		process.setPassword(password);
		process.setLoginType(type);
		process.post(mHandler);
	}

	/** 登录成功：保存用户信息、token 和账号（LoginHandler、ReLoginHelper 共用） */
	static void saveLogin(Context context, UserInfo info, String account, String password, String type) {
		UserInfoHolder.getInstance().userInfo = info;
		SdkConfig.getInstance().setToken(info.getToken());
		if ("youke".equals(type)) {
			PreSharedManager.setString("account", info.getSysid(), context);
			PreSharedManager.setString("ykpassword", info.getSyspwd(), context);
		} else {
			PreSharedManager.setString("account", account, context);
			PreSharedManager.setString("password", password, context);
		}
		PreSharedManager.setString(LOGIN_CODE, type, context);
	}

	/**
	 * Bound to the main looper, so every branch, including dialogs and toasts, runs on the UI
	 * thread whatever thread the requests reply from.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 登录成功
				UserInfo info = (UserInfo) msg.obj;
				saveLogin(context, info, loginAccount, loginPassword, loginType);
				MCHLunXunService.context = context;
				MCHLunXunService.startLoopService(context);
				// Success reports status 1 with the user id and token, a failed login reports -1,
				// and the key listener reports 0, so obsv tells the outcomes apart by status.
				obsv.onFinish(new GPUserResult(1, info.getUserId(), info.getToken()));
				break;
			case 2: // 登录失败
				ToastUtil.showToast(context, (String) msg.obj);
				obsv.onFinish(new GPUserResult(-1, "", ""));
				break;
			case 3: // 注册成功
				UserRegister register = (UserRegister) msg.obj;
				// Status "1" means success. Otherwise a registerResult equal to the literal text
				// "null" shows an already-registered message, and any other text is shown as
				// given.
				if ("1".equals(register.getStatus())) {
					if (registerDialog != null) {
						registerDialog.dismissAllowingStateLoss();
					}
					// Goes through userLogin as "putong", so the name and password returned by
					// registration are what saveLogin stores.
					userLogin(register.getUserName(), register.getPassword(), "putong");
				} else if ("null".equals(register.getRegisterResult())) {
					ToastUtil.showToast(context, "账号已被注册");
				} else {
					ToastUtil.showToast(context, register.getRegisterResult());
				}
				break;
			case 4: // 注册失败
				String error = (String) msg.obj;
				ToastUtil.showToast(context, TextUtils.isEmpty(error) ? "注册失败" : error);
				break;
			case 5: // 验证码已发送
				TimeFactory.creator(1).start();
				break;
			case 6:
				ToastUtil.showToast(context, (String) msg.obj);
				break;
			default:
				break;
			}
		}
	};
}
