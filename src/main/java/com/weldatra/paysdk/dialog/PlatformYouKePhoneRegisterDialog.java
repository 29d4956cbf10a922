/*
 * Upgrades a guest account by registering a phone number. The user enters a phone number,
 * verification code and password, and the YouKePhoneRegisterCallback is asked both to send the
 * code and to register. onCreateView inflates the layout, and initView wires every control, shows
 * or hides the agreement row based on SdkConfig, and subscribes the dialog to the countdown from
 * TimeFactory.creator(1). Countdown ticks arrive in updateSeconds, which posts them to
 * secondsHandler so the code button is changed on that handler's thread. The callback and the
 * agreement link listener are set through setters before the dialog is shown.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.activity.MCPersonalInfoActivity;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.observer.CountdownObserver;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.view.util.TimeFactory;

@SuppressLint("ValidFragment")
public class PlatformYouKePhoneRegisterDialog extends DialogFragment implements CountdownObserver {

	private Context context;

	private Button btnRegister;

	private Button getYzm;

	private EditText edtPwd,edtPhone,edtYzm;

	private CheckBox eye,checkBox;

	private ImageView back;

	private TextView title,xieYi;

	/**
	 * Gets the code request and the final registration; nothing in this class starts the
	 * countdown, it only listens to it.
	 */
	private MCPersonalInfoActivity.YouKePhoneRegisterCallback youKePhoneRegisterCallback;

	/**
	 * Optional; taps on the agreement text are ignored while it is null.
	 */
	private View.OnClickListener mXieyiClick;

	public PlatformYouKePhoneRegisterDialog(Context context) {
		this.context = context;
	}

	public PlatformYouKePhoneRegisterDialog() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Re-created by the system without what its caller set on it: it closes.
		if (context == null) {
			dismissAllowingStateLoss();
		}
	}

	private void initView(View view) {
		back = (ImageView) view.findViewById(DialogUtil.getIdByName(context,
				"id", "qw_youke_phone_register_close"));

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		edtPhone = (EditText) view.findViewById(DialogUtil.getIdByName(context,
				"id", "qw_youke_phone_rg_et_phone"));

		edtYzm = (EditText) view.findViewById(DialogUtil.getIdByName(context,
				"id", "qw_youke_phone_rg_et_yzm"));

		edtPwd = (EditText) view.findViewById(DialogUtil.getIdByName(context,
				"id", "qw_youke_phone_rg_et_pw"));

		eye = (CheckBox) view.findViewById(DialogUtil.getIdByName(context,
				"id", "qw_youke_show_password_register_phone"));

		title = (TextView) view.findViewById(DialogUtil.getIdByName(context,
				"id", "qw_youke_phone_register_title"));
		title.setText("手机升级注册");

		eye.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checked shows the password as plain text; unchecked adds the password variation
				// to mask it again.
				if (eye.isChecked()) {
					edtPwd.setInputType(InputType.TYPE_CLASS_TEXT);
				} else
					edtPwd.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		});

		getYzm = (Button) view.findViewById(DialogUtil.getIdByName(context,
				"id", "qw_youke_phone_rg_get_yzm"));

		btnRegister = (Button) view.findViewById(DialogUtil.getIdByName(context,
				"id", "qw_youke_register_zc"));
		getYzm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the trimmed phone number with no emptiness check here; the callback
				// decides how to handle it.
				youKePhoneRegisterCallback.getPhoneYzm(edtPhone.getText()
						.toString().trim());

			}
		});

		checkBox  = (CheckBox)view.findViewById(MCHInflaterUtils.getControl(context,"mch_xieyi_check_quick"));
		// The box is checked before the listener is attached, so checkOnclick does not fire and
		// the register button keeps its enabled state from the layout until the box is toggled.
		checkBox.setChecked(true);
		checkBox.setOnCheckedChangeListener(checkOnclick);

		xieYi   = (TextView)view.findViewById(MCHInflaterUtils.getControl(context,"mch_xieyi_tv_quick"));
		initXieyi();
		/** 加下划线 */
		xieYi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		xieYi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mXieyiClick != null) {
					mXieyiClick.onClick(v);
				}
			}
		});

		btnRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fields are checked in the order phone, code, password, and only the first empty
				// one is reported; no dismiss follows a successful call, so the dialog stays open.
				if (edtPhone.getText().toString().trim().equals("")) {
					Toast.makeText(context, "手机号不能为空！", Toast.LENGTH_SHORT)
							.show();

				} else if (edtYzm.getText().toString().trim().equals("")) {
					Toast.makeText(context, "验证码不能为空！", Toast.LENGTH_SHORT)
							.show();
				} else if (edtPwd.getText().toString().trim().equals("")) {
					Toast.makeText(context, "密码不能为空！", Toast.LENGTH_SHORT)
							.show();
				} else
					youKePhoneRegisterCallback.startRegister(edtPhone.getText()
							.toString().trim(), edtYzm.getText().toString()
							.trim(), edtPwd.getText().toString().trim());

			}
		});

		// Subscribes this dialog to the shared countdown. onDestroy cancels that countdown and
		// unsubscribes it.
		TimeFactory.creator(1).getTimeChange().addObserver(this);

	}

	private void initXieyi(){
		// Only the flag value "1" shows the agreement text and checkbox; when they are hidden, the
		// checkbox stays checked and the user cannot toggle it.
		if(SdkConfig.getInstance().getAgreementFlag().equals("1")){
			xieYi.setVisibility(View.VISIBLE);
			checkBox.setVisibility(View.VISIBLE);
		}else{
			xieYi.setVisibility(View.GONE);
			checkBox.setVisibility(View.GONE);
		}
	}

	/**
	 * Ties the register button to the agreement checkbox: unchecking disables registering, and
	 * checking enables it again.
	 */
	CompoundButton.OnCheckedChangeListener  checkOnclick = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				btnRegister.setEnabled(true);
			}else{
				btnRegister.setEnabled(false);
			}
		}
	};


	@SuppressLint("HandlerLeak")
	public Handler secondsHandler  = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Skips the update if the view was never built.
				if (PlatformYouKePhoneRegisterDialog.this.getYzm != null) {
					// The string "0" marks the end of the countdown and restores the enabled
					// button with its normal background; any other string, such as "59", becomes
					// the button text while the button stays disabled.
					if ("0".equals(msg.obj)) {
						PlatformYouKePhoneRegisterDialog.this.getYzm.setText("获取验证码");
						PlatformYouKePhoneRegisterDialog.this.getYzm.setEnabled(true);
						PlatformYouKePhoneRegisterDialog.this.getYzm.setBackgroundResource(DialogUtil.getIdByName(
								context, "drawable", "mc_login_reg_phone_num"));
					} else {
						PlatformYouKePhoneRegisterDialog.this.getYzm.setEnabled(false);
						PlatformYouKePhoneRegisterDialog.this.getYzm.setText((String) msg.obj);
						PlatformYouKePhoneRegisterDialog.this.getYzm.setBackgroundResource(DialogUtil.getIdByName(
								context, "drawable", "mc_login_reg_phone_num_disable"));
					}
				}
				break;
			}
		}
	};

	public MCPersonalInfoActivity.YouKePhoneRegisterCallback getYouKePhoneRegisterCallback() {
		return youKePhoneRegisterCallback;
	}

	public View.OnClickListener getmXieyiClick() {
		return mXieyiClick;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (context == null) {
			return null;
		}
		View view = inflater.inflate(MCHInflaterUtils.getLayout(context,"dialog_mch_youke_phone_register"), container, false);
		initView(view);
		setCancelable(false);
		return view;
	}

	@Override
	public void onDestroy() {
		TimeFactory.creator(1).calcel();
		TimeFactory.creator(1).getTimeChange().removeObserver(this);
		super.onDestroy();
	}

	public void setYouKePhoneRegisterCallback(
			MCPersonalInfoActivity.YouKePhoneRegisterCallback youKePhoneRegisterCallback) {
		this.youKePhoneRegisterCallback = youKePhoneRegisterCallback;
	}

	public void setmXieyiClick(View.OnClickListener mXieyiClick) {
		this.mXieyiClick = mXieyiClick;

	}
	@Override
	public void updateSeconds(String seconds) {
		// Wraps each tick as message 0 with the text as obj, which is the form handleMessage
		// expects.
		Message msg = new Message();
		msg.what = 0;
		msg.obj = seconds;
		secondsHandler.sendMessage(msg);
	}
}
