/*
 * Fetches coupons from a url and form chosen by the caller. A non-empty list is sent as 136, while
 * an empty list sends 137 with "0", the same code used for failure.
 */
package com.weldatra.paysdk.http.request;

import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.entity.KaQuanInfo;
import com.weldatra.paysdk.http.BaseRequest;

import org.json.JSONObject;

/**
 * 卡券列表：成功 136（KaQuanInfo），没有卡券 137 "0"，失败 137（提示文字）
 */
public class KaQuanRequest extends BaseRequest {

	public KaQuanRequest(Handler handler) {
		this.handler = handler;
	}

	public void post(String url, RequestParams params) {
		start(handler, url, params.getEntity(), 137);
	}

	@Override
	protected void onSuccess(JSONObject reply) {
		KaQuanInfo info = fromJson(reply, KaQuanInfo.class);
		// A receiver of 137 must check the payload: "0" means there are no coupons, and other text
		// is a failure message.
		if (info.getList().isEmpty()) {
			send(137, "0");
		} else {
			send(136, info);
		}
	}
}
