/*
 * Phone-binding screen. The code button and the bind button check their fields and then post a
 * PhoneCodeRequest or a BindPhoneProcess with mHandler; handleMessage acts on what codes 0, 5, 6,
 * 10 and 11. The screen also observes the shared countdown from TimeFactory.creator(1) and turns
 * each tick into a what-0 message, so the button changes on the handler's thread. onDestroy
 * unregisters this screen and cancels the countdown.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.weldatra.paysdk.bean.UserInfoHolder;
import com.weldatra.paysdk.http.process.BindPhoneProcess;
import com.weldatra.paysdk.http.process.PhoneCodeRequest;
import com.weldatra.paysdk.observer.CountdownObserver;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.util.TimeFactory;

/**
 * 绑定手机
 */
public class MCBindPhoneActivity extends Activity implements CountdownObserver {

	private Context context;
	private EditText edtPhone, edtYzm;
	private Button getYzm, bind;
	private ImageView back;
	/**
	 * The number from the last bind attempt. It is saved into the user info only when the bind
	 * succeeds and stays empty until bind is pressed.
	 */
	private String phone = "";

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // 倒计时
				// A tick of "0" ends the wait and restores the button's normal text and
				// background; any other value becomes the button text while the button stays
				// disabled.
				if ("0".equals(msg.obj)) {
					getYzm.setText("获取验证码");
					getYzm.setEnabled(true);
					getYzm.setBackgroundResource(MCHInflaterUtils.getDrawable(context, "mc_login_reg_phone_num"));
				} else {
					getYzm.setEnabled(false);
					getYzm.setText((String) msg.obj);
					getYzm.setBackgroundResource(MCHInflaterUtils.getDrawable(context, "mc_login_reg_phone_num_disable"));
				}
				break;
			case 5: // 验证码已发送
				// The countdown starts only after the code request succeeds, not on the tap
				// itself.
				TimeFactory.creator(1).start();
				break;
			case 6:
			// Messages 6 and 11 carry a text that is shown as a toast.
			case 11:
				ToastUtil.showToast(context, (String) msg.obj);
				break;
			case 10:
				// Stores the number saved when bind was tapped, not the field's current text,
				// which may have been edited since.
				UserInfoHolder.getInstance().userInfo.setPhoneNumber(phone);
				ToastUtil.showToast(context, "绑定成功");
				finish();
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
		setContentView(MCHInflaterUtils.getLayout(context, "activity_mch_bind_phone"));
		back = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "qw_bind_phone_back"));
		edtPhone = (EditText) findViewById(MCHInflaterUtils.getControl(context, "qw_bind_phone_et_phone"));
		edtYzm = (EditText) findViewById(MCHInflaterUtils.getControl(context, "qw_bind_phone_et_yzm"));
		getYzm = (Button) findViewById(MCHInflaterUtils.getControl(context, "qw_bind_phone_get_yzm"));
		bind = (Button) findViewById(MCHInflaterUtils.getControl(context, "qw_bind_phone_bind"));

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getYzm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phoneNum = edtPhone.getText().toString().trim();
				// An empty number shows a toast and sends no request.
				if (TextUtils.isEmpty(phoneNum)) {
					ToastUtil.showToast(context, "手机号不能为空！");
					return;
				}
				PhoneCodeRequest request = new PhoneCodeRequest();
				request.setPhone(phoneNum);
				request.post(mHandler);
			}
		});
		bind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phoneNum = edtPhone.getText().toString().trim();
				String code = edtYzm.getText().toString().trim();
				if (TextUtils.isEmpty(phoneNum)) {
					ToastUtil.showToast(context, "手机号不能为空！");
				} else if (TextUtils.isEmpty(code)) {
					ToastUtil.showToast(context, "验证码不能为空！");
				} else {
					// Saved before posting so that the success message knows which number was
					// bound.
					phone = phoneNum;
					BindPhoneProcess process = new BindPhoneProcess();
					process.setPhone(phoneNum);
					process.setCode(code);
					process.post(mHandler);
				}
			}
		});
		// Ticks arrive in updateSeconds, which forwards them through mHandler instead of touching
		// the button directly.
		TimeFactory.creator(1).getTimeChange().addObserver(this);
	}

	@Override
	protected void onDestroy() {
		// Unregisters this screen and cancels the shared countdown, so no tick reaches a destroyed
		// screen.
		TimeFactory.creator(1).getTimeChange().removeObserver(this);
		TimeFactory.creator(1).calcel();
		super.onDestroy();
	}

	@Override
	public void updateSeconds(String seconds) {
		// The seconds string travels as the message object, for example "0" to end the countdown.
		mHandler.sendMessage(mHandler.obtainMessage(0, seconds));
	}
}
