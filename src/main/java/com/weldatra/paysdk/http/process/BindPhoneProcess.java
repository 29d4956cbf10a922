/*
 * Binds a phone number once the server accepts its SMS code. Set phone and code first, then post,
 * which sends 10 with the server's msg text; 11 is the failure code.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.http.BaseRequest;

import org.json.JSONObject;

/**
 * 绑定手机（验证码校验）：成功 10，失败 11（提示文字）
 */
public class BindPhoneProcess extends BaseRequest {

	public void setPhone(String phone) {
		params.put("phone", phone);
	}

	public void setCode(String code) {
		params.put("code", code);
	}

	public void post(Handler handler) {
		start(handler, SdkConfig.getInstance().getUrl("user/bind_phone"), null, 11);
	}

	@Override
	protected void onSuccess(JSONObject reply) {
		// optString yields an empty string when the reply has no msg.
		send(10, reply.optString("msg"));
	}
}
