/*
 * Registers an account from the fields that were set, or upgrades the signed-in guest, and sends
 * the reply mapped to UserRegister as code 3; 4 is the failure code. Call the setters that match
 * the chosen register type before post.
 */
package com.weldatra.paysdk.http.process;

import android.content.Context;
import android.os.Handler;

import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.entity.UserRegister;
import com.weldatra.paysdk.http.BaseRequest;
import com.weldatra.paysdk.utils.PreSharedManager;

import org.json.JSONObject;

/**
 * 注册（类型 "account"、"phone"，"" 为游客升级；已登录的游客即成为该账号）：成功 3（UserRegister），失败 4
 */
public class YoukeRegisterProcess extends BaseRequest {

	public YoukeRegisterProcess(Context context) {
		// The context is needed in onSuccess to write shared preferences.
		this.context = context;
	}

	public void setUsername(String username) {
		params.put("account", username);
	}

	public void setPassword(String password) {
		params.put("password", password);
	}

	public void setMobile(String mobile) {
		params.put("phone", mobile);
	}

	public void setNickname(String nickname) {
		params.put("nickname", nickname);
	}

	public void setEmail(String email) {
		params.put("email", email);
	}

	/** 手机注册的短信验证码 */
	public void setToken(String token) {
		params.put("code", token);
	}

	public void setRegisterType(String registerType) {
		params.put("register_type", registerType);
	}

	public void post(Handler handler) {
		start(handler, SdkConfig.getInstance().getUrl("user/register"), null, 4);
	}

	@Override
	protected void onSuccess(JSONObject reply) {
		UserRegister register = fromJson(reply, UserRegister.class);
		// Status "1" counts as success, and only then is logincode switched to putong; the
		// register result is sent with code 3 either way, so receivers must check the status too.
		if ("1".equals(register.getStatus())) {
			// 已不是游客：之后的静默登录（ReLoginHelper、LoginHandler 读 logincode）按普通账号登录
			PreSharedManager.setString("logincode", "putong", context);
		}
		send(3, register);
	}
}
