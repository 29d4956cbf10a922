/*
 * Logs in with account, password and login type and sends the reply mapped to UserInfo as code 1;
 * 2 is the failure code.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.bean.UserInfo;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.http.BaseRequest;

import org.json.JSONObject;

/**
 * 登录（"putong"；"youke" 游客，账号为空即新建游客）：成功 1（UserInfo，含 token），失败 2
 */
public class UserLoginProcess extends BaseRequest {

	public void setAccount(String account) {
		params.put("account", account);
	}

	public void setPassword(String password) {
		params.put("password", password);
	}

	public void setLoginType(String loginType) {
		// Set all three values before post; this class passes the reply on without storing the
		// token in SdkConfig.
		params.put("login_type", loginType);
	}

	public void post(Handler handler) {
		start(handler, SdkConfig.getInstance().getUrl("user/login"), null, 2);
	}

	@Override
	protected void onSuccess(JSONObject reply) {
		send(1, fromJson(reply, UserInfo.class));
	}
}
