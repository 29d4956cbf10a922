/*
 * Checks an SMS code against a phone number for password recovery. Set both, then post; the
 * request sends 130 with no payload when the server accepts, and 131 is the failure code.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.http.BaseRequest;

import org.json.JSONObject;

/**
 * 找回密码：校验手机验证码，通过 130，失败 131
 */
public class FindPwdVerifyRequest extends BaseRequest {

	public void setCode(String code) {
		params.put("code", code);
	}

	public void setPhone(String phone) {
		params.put("phone", phone);
	}

	public void post(Handler handler) {
		start(handler, SdkConfig.getInstance().getUrl("user/find_pwd_verify"), null, 131);
	}

	@Override
	protected void onSuccess(JSONObject reply) {
		send(130, null);
	}
}
