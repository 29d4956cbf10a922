/*
 * Asks the server to text a verification code to the phone number that was set. Success sends 5
 * with the server's msg; 6 is the failure code given to start.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.http.BaseRequest;

import org.json.JSONObject;

/**
 * 发送手机验证码：成功 5，失败 6（提示文字）
 */
public class PhoneCodeRequest extends BaseRequest {

	public void setPhone(String phone) {
		params.put("phone", phone);
	}

	public void post(Handler handler) {
		start(handler, SdkConfig.getInstance().getUrl("user/phone_code"), null, 6);
	}

	@Override
	protected void onSuccess(JSONObject reply) {
		send(5, reply.optString("msg"));
	}
}
