/*
 * Fetches messages from a url and form chosen by the caller. A non-empty list goes out as 134 with
 * MessageInfo, an empty one as 135 with "0", and 146 is the failure code.
 */
package com.weldatra.paysdk.http.request;

import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.entity.MessageInfo;
import com.weldatra.paysdk.http.BaseRequest;

import org.json.JSONObject;

/**
 * 消息列表：成功 134（MessageInfo），没有消息 135 "0"，失败 146
 */
public class MessageListRequest extends BaseRequest {

	public MessageListRequest(Handler handler) {
		this.handler = handler;
	}

	public void post(String url, RequestParams params) {
		start(handler, url, params.getEntity(), 146);
	}

	@Override
	protected void onSuccess(JSONObject reply) {
		MessageInfo info = fromJson(reply, MessageInfo.class);
		// A null list would throw here; only an empty list means there are no messages.
		if (info.getList().isEmpty()) {
			send(135, "0");
		} else {
			send(134, info);
		}
	}
}
