/*
 * Account screen. onCreate shows the account through showAccount and wires three buttons. Back
 * finishes the screen. Logout returns result code 15 with isLogout true. Upgrade opens a guest
 * dialog whose callback opens a phone registration dialog. That dialog asks for a phone code
 * through PhoneCodeRequest and registers through YoukeRegisterProcess; both post replies to
 * mHandler. On success, mHandler stores the new account name and password through PreSharedManager
 * and refreshes the view.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.paysdk.bean.UserInfo;
import com.weldatra.paysdk.bean.UserInfoHolder;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.dialog.PlatformYouKePhoneRegisterDialog;
import com.weldatra.paysdk.dialog.PlatfromAccountSettingYouKeDialog;
import com.weldatra.paysdk.entity.UserRegister;
import com.weldatra.paysdk.http.process.PhoneCodeRequest;
import com.weldatra.paysdk.http.process.YoukeRegisterProcess;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.util.TimeFactory;

/**
 * 账号设置：账号信息、游客升级、退出登录
 */
public class MCPersonalInfoActivity extends FragmentActivity {

	/** 游客提示框的升级回调 */
	public interface YouKeTiShiCallBack {
		void toUpDateAccount();
	}

	/** 游客手机升级注册回调 */
	public interface YouKePhoneRegisterCallback {
		void getPhoneYzm(String phone);

		void startRegister(String phone, String code, String password);
	}

	private static final String LOGIN_CODE = "logincode";
	/**
	 * Result code the caller receives together with the isLogout extra.
	 */
	private final int acSet = 15;

	private Context context;
	private TextView account;
	private Button upgrade;
	private PlatformYouKePhoneRegisterDialog phoneRegisterDialog;

	YouKeTiShiCallBack youKeTiShiCallBack = new YouKeTiShiCallBack() {
		@Override
		public void toUpDateAccount() {
			// A new dialog is built on each upgrade. The field keeps the latest one so that a
			// successful registration can dismiss it.
			phoneRegisterDialog = new PlatformYouKePhoneRegisterDialog(context);
			phoneRegisterDialog.setYouKePhoneRegisterCallback(phoneRegisterCallback);
			phoneRegisterDialog.setmXieyiClick(mXieyiClick);
			phoneRegisterDialog.show(getFragmentManager(), "youkePhoneRegister");
		}
	};

	YouKePhoneRegisterCallback phoneRegisterCallback = new YouKePhoneRegisterCallback() {
		@Override
		public void getPhoneYzm(String phone) {
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.showToast(context, "手机号不能为空！");
				return;
			}
			// Only a non-empty phone reaches the request; its reply arrives as message 5 or 6.
			PhoneCodeRequest request = new PhoneCodeRequest();
			request.setPhone(phone);
			request.post(mHandler);
		}

		@Override
		public void startRegister(String phone, String code, String password) {
			YoukeRegisterProcess youke = new YoukeRegisterProcess(context);
			youke.setMobile(phone);
			youke.setPassword(password);
			// The phone code is passed as the token, and the registration type is fixed to
			// "phone".
			youke.setToken(code);
			youke.setRegisterType("phone");
			youke.post(mHandler);
		}
	};

	View.OnClickListener mXieyiClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, HfiveWebActivity.class);
			intent.putExtra("html", SdkConfig.getInstance().getAgreementHtml());
			startActivity(intent);
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				UserRegister register = (UserRegister) msg.obj;
				// A status of "1" counts as success; the status must not be null, because equals
				// is called on it.
				if (register.getStatus().equals("1")) {
					// 游客已升级为该账号
					UserInfoHolder.getInstance().userInfo.setAccount(register.getUserName());
					PreSharedManager.setString("account", register.getUserName(), context);
					PreSharedManager.setString("password", register.getPassword(), context);
					if (phoneRegisterDialog != null) {
						phoneRegisterDialog.dismiss();
					}
					ToastUtil.showToast(context, "升级成功");
					showAccount();
				} else if ("null".equals(register.getRegisterResult())) {
					ToastUtil.showToast(context, "账号已被注册");
				} else {
					ToastUtil.showToast(context, register.getRegisterResult());
				}
				break;
			case 4:
				String error = (String) msg.obj;
				// A null or empty error falls back to a generic failure text.
				if (TextUtils.isEmpty(error)) {
					error = "注册失败";
				}
				ToastUtil.showToast(context, error);
				break;
			case 5: // 验证码已发送
				// The countdown starts only after the code has been sent.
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		setContentView(MCHInflaterUtils.getLayout(context, "activity_mch_personal_info"));
		ImageView back = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "qw_personal_info_back"));
		account = (TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_personal_info_account"));
		upgrade = (Button) findViewById(MCHInflaterUtils.getControl(context, "qw_personal_info_upgrade"));
		Button logout = (Button) findViewById(MCHInflaterUtils.getControl(context, "qw_personal_info_logout"));

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		upgrade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PlatfromAccountSettingYouKeDialog dialog = new PlatfromAccountSettingYouKeDialog(context);
				dialog.setYouKeTiShiCallBack(youKeTiShiCallBack);
				dialog.show(getSupportFragmentManager(), "accountSettingYouke");
			}
		});
		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns result code 15 with isLogout true; the activity that started this one
				// for a result acts on it.
				setResult(acSet, new Intent().putExtra("isLogout", true));
				finish();
			}
		});
		showAccount();
	}

	private void showAccount() {
		UserInfo info = UserInfoHolder.getInstance().userInfo;
		// The player counts as a guest when the stored logincode value equals "youke".
		boolean isYouke = PreSharedManager.getString(LOGIN_CODE, context).equals("youke");
		// 游客没有正式账号，显示系统账号
		account.setText(TextUtils.isEmpty(info.getAccount()) ? info.getSysid() : info.getAccount());
		// Only guests see the upgrade button; showAccount runs again after an upgrade, so both
		// views are refreshed.
		upgrade.setVisibility(isYouke ? View.VISIBLE : View.GONE);
	}
}
