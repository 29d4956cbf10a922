/*
 * Loads the personal-center user information for the given type and token and sends it mapped to
 * ChannelAndGameinfo as code 37; 38 is the failure code.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.entity.ChannelAndGameinfo;
import com.weldatra.paysdk.http.BaseRequest;

import org.json.JSONObject;

/**
 * 个人中心的用户信息：成功 37（ChannelAndGameinfo），失败 38
 */
public class UserInfoRequest extends BaseRequest {

	public void setType(String type) {
		params.put("type", type);
	}

	public void setToken(String token) {
		// Unlike LunXunRequest, this request does not take the token from SdkConfig, so the caller
		// must set it.
		params.put("token", token);
	}

	public void post(Handler handler) {
		start(handler, SdkConfig.getInstance().getUrl("user/info"), null, 38);
	}

	@Override
	protected void onSuccess(JSONObject reply) {
		send(37, fromJson(reply, ChannelAndGameinfo.class));
	}
}
