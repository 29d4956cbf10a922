/*
 * Shows a login-choice dialog fragment with quick-register, phone-register, login and guest-login
 * buttons; each button dismisses the dialog and hands the click to a listener supplied through
 * Builder. While its view is built it posts two requests whose replies arrive on mhandler. Message
 * 73 carries a switch string that initPublicSwitch writes into SdkConfig and that sets the guest
 * button's visibility, message 89 carries JSON whose key is stored in SdkConfig, and message 96
 * shows an error toast. Builder.show copies the context and listeners into a new fragment and adds
 * it through showAllowingStateLoss.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.weldatra.paysdk.MCApiFactory;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.http.process.PublicSwitchRequest;
import com.weldatra.paysdk.http.process.ConfigKeyRequest;
import com.weldatra.paysdk.utils.MCLog;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台登录对话框
 */
public class PlatformChooseDialog extends DialogFragment {

	private static final String TAG = "PlatformChooseDialog";
	/**
	 * DialogFragment's own class, used by showAllowingStateLoss to reach its private mDismissed
	 * and mShownByMe fields by reflection.
	 */
	private static final Class<DialogFragment> clz = DialogFragment.class;
	
	private Context con = null;
	/**
	 * Bundle keys under which Builder stores account and password in the fragment's arguments.
	 */
	protected static final String KEY_ACCOUNT = "mc_account";
	protected static final String KEY_PASSWORD = "mc_password";

	/**
	 * 是否记住密码
	 */
	boolean isSavePwd = false;
	Button btnSavePwd;

	/**
	 * Copied in from Builder.create; each button or the back key forwards to one of these after
	 * dismissing the dialog.
	 */
	private OnKeyListener mDialogKeyListener;
	private OnClickListener mQuickRegisterClick;
	private OnClickListener mRegisterClick;
	private OnClickListener mLoginListener;
	private OnClickListener mYoukeLoginListener;

	/**
	 * The framework uses the no-argument constructor when it re-creates the fragment. In that case
	 * con stays null, onCreate closes the dialog and onCreateView returns no view.
	 */
	public PlatformChooseDialog() {

	}

	public PlatformChooseDialog(Context context) {
		this.con = context;
	}

	/**
	 * Last key read from a message 89 reply, also written to SdkConfig.
	 */
	String key;
	private Button youkeLoginButton;

	/**
	 * Built with the no-argument Handler constructor, so it handles messages on the looper of the
	 * thread that constructs the fragment.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// 接口73
				case 73:
					String returnSwitch = (String) msg.obj;
					initPublicSwitch(returnSwitch);

					// The guest button is set again here because this reply can come after
					// onCreateView already set it from the older flag; a flag other than "0" or
					// "1" leaves its visibility unchanged.
					if(SdkConfig.getInstance().getYoukeFlag().equals("0")){
						youkeLoginButton.setVisibility(View.GONE);
					}else if(SdkConfig.getInstance().getYoukeFlag().equals("1")){
						youkeLoginButton.setVisibility(View.VISIBLE);
					}
					break;
				// 接口89
				case 89:
					String returnKey = (String) msg.obj;
					try {
						// A reply that is not valid JSON is only printed and leaves key and
						// SdkConfig unchanged; a missing key field gives an empty string.
						JSONObject objKey = new JSONObject(returnKey);
						key = objKey.optString("key");
						SdkConfig.getInstance().setKey(key);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					break;
				case 96:
					String error = (String) msg.obj;
					// The "" + prefix turns a null error into the text "null".
					Toast.makeText(con, "" + error, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	};

	// 处理公开开关请求返回的数据
	private void initPublicSwitch(String returnSwitch) {
		// Null or empty input changes nothing. Otherwise the string needs at least 12 characters,
		// since substring(0, 12) throws for a shorter one. Each position is one flag, and only the
		// character '1' turns it on; any other character writes "0".
		if (!TextUtils.isEmpty(returnSwitch)) {
			String public_switch = returnSwitch.substring(0, 12);
			// 公开开关 ： 控制悬浮球开关
			if (!"1".equals(public_switch.substring(1,2))){
				MCApiFactory.getMCApi().stopFloating(con);
			}
			// For "101100000000": switch A becomes "1", position 1 is '0' so stopFloating runs, C
			// and the guest flag become "1", and E through L become "0".
			if ("1".equals(public_switch.substring(0,1))){
				SdkConfig.getInstance().setSwitchA("1");
			}else{
				SdkConfig.getInstance().setSwitchA("0");
			}

			if ("1".equals(public_switch.substring(2,3))){
				SdkConfig.getInstance().setSwitchC("1");
			}else{
				SdkConfig.getInstance().setSwitchC("0");
			}

			//公开开关：游客登录
			if ("1".equals(public_switch.substring(3,4))){
				SdkConfig.getInstance().setYoukeFlag("1");
			}else{
				SdkConfig.getInstance().setYoukeFlag("0");
			}

			if ("1".equals(public_switch.substring(4,5))){
				SdkConfig.getInstance().setSwitchE("1");
			}else{
				SdkConfig.getInstance().setSwitchE("0");
			}

			if ("1".equals(public_switch.substring(5,6))){
				SdkConfig.getInstance().setSwitchF("1");
			}else{
				SdkConfig.getInstance().setSwitchF("0");
			}

			if ("1".equals(public_switch.substring(7,8))){
				SdkConfig.getInstance().setSwitchH("1");
			}else{
				SdkConfig.getInstance().setSwitchH("0");
			}
			if ("1".equals(public_switch.substring(8,9))){
				SdkConfig.getInstance().setSwitchI("1");
			}else{
				SdkConfig.getInstance().setSwitchI("0");
			}

			if ("1".equals(public_switch.substring(9,10))){
				SdkConfig.getInstance().setSwitchJ("1");
			}else{
				SdkConfig.getInstance().setSwitchJ("0");
			}

			if ("1".equals(public_switch.substring(10,11))){
				SdkConfig.getInstance().setSwitchK("1");
			}else{
				SdkConfig.getInstance().setSwitchK("0");
			}

			// substring(11) is the single last character, since public_switch was cut to 12
			// characters.
			if ("1".equals(public_switch.substring(11))){
				SdkConfig.getInstance().setSwitchL("1");
			}else{
				SdkConfig.getInstance().setSwitchL("0");
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 修改样式
		setStyle(DialogFragment.STYLE_NO_FRAME,
				DialogUtil.getIdByName(con, "style", "MCCustomDialog"));
		// Re-created by the system without what its caller set on it: it closes.
		if (con == null) {
			dismissAllowingStateLoss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A re-created fragment returns no view, so no requests are posted and no buttons are
		// wired.
		if (con == null) {
			return null;
		}

		// 发送公开开关请求
		PublicSwitchRequest publicSwitchRequest = new PublicSwitchRequest(con);
		// Both requests reply through mhandler; the guest button below is set from the current
		// flag and set again when message 73 arrives.
		publicSwitchRequest.post(mhandler);
		// 发送密钥请求
		ConfigKeyRequest configKeyRequest = new ConfigKeyRequest();
		configKeyRequest.post(mhandler);

		View view = inflater.inflate(DialogUtil.getIdByName(con, "layout",
				"dialog_mch_platform_login_choose"), container, false);

		Button mbtnToRegister = (Button) view.findViewById(DialogUtil
				.getIdByName(con, "id", "qw_toregister_choose"));// 快速注册


		// Each button dismisses the dialog before calling its listener; with no listener set, the
		// tap does nothing and the dialog stays open.
		mbtnToRegister.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mQuickRegisterClick != null) {
					PlatformChooseDialog.this.dismissAllowingStateLoss();
					mQuickRegisterClick.onClick(v);
				}
			}
		});

		Button mbtnPhoneRegister = (Button) view.findViewById(DialogUtil
				.getIdByName(con, "id", "qw_phone_register"));

		mbtnPhoneRegister.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mRegisterClick != null) {
					PlatformChooseDialog.this.dismissAllowingStateLoss();
					mRegisterClick.onClick(v);
				}
			}
		});

		Button mbtnToLogin = (Button) view.findViewById(DialogUtil.getIdByName(
				con, "id", "qw_tologin_choose"));
		mbtnToLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLoginListener != null) {
					PlatformChooseDialog.this.dismissAllowingStateLoss();

					mLoginListener.onClick(v);
				}
			}
		});
		/**
		 * 游客登录按钮
		 */
		Button mbtnToYoukeLogin = (Button) view.findViewById(DialogUtil.getIdByName(
				con, "id", "qw_toyouke_choose"));

		youkeLoginButton = mbtnToYoukeLogin;

		// Uses whatever guest flag SdkConfig already holds until message 73 brings a new one.
		if(SdkConfig.getInstance().getYoukeFlag().equals("0")){
			youkeLoginButton.setVisibility(View.GONE);
		}else if(SdkConfig.getInstance().getYoukeFlag().equals("1")){
			youkeLoginButton.setVisibility(View.VISIBLE);
		}

		youkeLoginButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					// This button dismisses and calls its listener without a null check, so the
					// Builder must be given a guest-login listener.
					PlatformChooseDialog.this.dismissAllowingStateLoss();
					mYoukeLoginListener.onClick(v);
			}
		});
		// Touches outside and the default back handling no longer cancel the dialog; back is
		// handled by the key listener below instead.
		setCancelable(false);

		// getDialog() is already available here because DialogFragment creates its Dialog before
		// it inflates the fragment's view.
		Dialog dialog = PlatformChooseDialog.this.getDialog();
		dialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean result = false;
				// Back is consumed by returning true after dismissing, then passed on to
				// mDialogKeyListener if set; other keys return false and keep their default
				// handling.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					PlatformChooseDialog.this.dismissAllowingStateLoss();
					result = true;
					if (mDialogKeyListener != null) {
						mDialogKeyListener.onKey(dialog, keyCode, event);
					}
				}
				return result;
			}
		});
		return view;
	}

	@Override
	public void onStart() {
		// 调用 DialogFragment.getDialog() 方法获取生成的 Dialog
		Window window = getDialog().getWindow();
		WindowManager wm = window.getWindowManager();
		Display d = wm.getDefaultDisplay();
		Point outSize = new Point();
		d.getSize(outSize);
		float width = 0.8f;
		// Landscape or square screens get half the width, portrait 80%: 1080x1920 gives 864 px,
		// 1920x1080 gives 960 px.
		if (outSize.x >= outSize.y) {
			width = 0.5f;
		}
		// Attributes are changed in place before super.onStart() shows the dialog, so the window
		// opens at this size, centred.
		window.getAttributes().width = (int) (width * outSize.x);
		window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.CENTER);
		super.onStart();
	}

	public void setmDialogKeyListener(OnKeyListener mDialogKeyListener) {
		this.mDialogKeyListener = mDialogKeyListener;
	}

	public void setmQuickRegisterClick(OnClickListener mQuickRegisterClick) {
		this.mQuickRegisterClick = mQuickRegisterClick;
	}

	public void setmRegisterClick(OnClickListener mRegisterClick) {
		this.mRegisterClick = mRegisterClick;
	}

	public void setmToLoginCallback(OnClickListener callback) {
		this.mLoginListener = callback;
	}

	public void setmYoukeLoginListener(OnClickListener mYoukeLoginListener) {
		this.mYoukeLoginListener = mYoukeLoginListener;
	}

	/**
	 * Does what DialogFragment.show does, but commits with commitAllowingStateLoss so adding the
	 * fragment after the host's state is saved does not throw. The private mDismissed and
	 * mShownByMe fields are set by reflection as show would set them. If either field is missing
	 * or inaccessible, the error is printed and the fragment is still added.
	 */
	public void showAllowingStateLoss(FragmentManager fragmentManager,
			String tag) {
		try {
			Field field = clz.getDeclaredField("mDismissed");
			field.setAccessible(true);
			field.set(this, false);

		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		try {
			Field field = clz.getDeclaredField("mShownByMe");
			field.setAccessible(true);
			field.set(this, true);

		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.add(this, tag);
		ft.commitAllowingStateLoss();
	}

	public static class Builder {
		/**
		 * Holds account and password under KEY_ACCOUNT and KEY_PASSWORD; create passes it to the
		 * fragment as its arguments.
		 */
		private Bundle mmBundle = new Bundle();

		private OnKeyListener mmDialogKeyListener;
		private OnClickListener mmQuickRegisterClick;
		private OnClickListener mmRegisterClick;
		private OnClickListener mmLoginCallback;
		private OnClickListener mmYoukeLoginClick;

		/**
		 * Builds the dialog with the given context, so con is non-null and onCreateView builds the
		 * view; listeners left unset on the Builder stay null on the dialog.
		 */
		private PlatformChooseDialog create(Context con) {
			PlatformChooseDialog mDialog = new PlatformChooseDialog(con);
			mDialog.setArguments(mmBundle);
			mDialog.setmDialogKeyListener(mmDialogKeyListener);
			mDialog.setmToLoginCallback(mmLoginCallback);
			mDialog.setmRegisterClick(mmRegisterClick);
			mDialog.setmQuickRegisterClick(mmQuickRegisterClick);
			mDialog.setmYoukeLoginListener(mmYoukeLoginClick);
			return mDialog;
		}

		public Builder setAccount(CharSequence value) {
			mmBundle.putCharSequence(KEY_ACCOUNT, value);
			return this;
		}

		public Builder setDialogKeyListener(OnKeyListener value) {
			this.mmDialogKeyListener = value;
			return this;
		}

		public Builder setMmYoukeLoginClick(OnClickListener value) {
			this.mmYoukeLoginClick = value;
			return this;
		}

		public Builder setPassword(CharSequence value) {
			mmBundle.putCharSequence(KEY_PASSWORD, value);
			return this;
		}

		public Builder setQuickRegisterClick(OnClickListener value) {
			mmQuickRegisterClick = value;
			return this;
		}

		public Builder setRegisterClick(OnClickListener value) {
			mmRegisterClick = value;
			return this;
		}

		public Builder setToLoginCallback(OnClickListener value) {
			mmLoginCallback = value;
			return this;
		}

		/**
		 * Returns the dialog added under TAG, or null without creating one when fragmentManager is
		 * null.
		 */
		public PlatformChooseDialog show(Context con, FragmentManager fragmentManager) {
			PlatformChooseDialog mDialog = null;

			if (fragmentManager != null) {
				mDialog = create(con);
				MCLog.d(TAG, "show SelectPTBTypeDialog.");
				mDialog.showAllowingStateLoss(fragmentManager,
						TAG);
			} else {
				MCLog.e(TAG, "show error : fragment manager is null.");
			}

			return mDialog;
		}
	}
}
