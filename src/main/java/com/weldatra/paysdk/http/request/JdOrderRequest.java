/*
 * Sends a prepared JD order form to a url chosen by the caller. On success it posts two messages,
 * in order, on the same Handler: 86 with the PayInfo in a Bundle, then 84 with the submit url. 88
 * is the failure code.
 */
package com.weldatra.paysdk.http.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.bean.PayInfo;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.http.BaseRequest;

import org.json.JSONObject;

/**
 * 京东下单：先发 86（Bundle "info" → PayInfo），再发 84（表单提交地址）；失败 88
 */
public class JdOrderRequest extends BaseRequest {

	public JdOrderRequest(Handler handler) {
		this.handler = handler;
	}

	public void send(String url, RequestParams params) {
		start(handler, url, params.getEntity(), 88);
	}

	@Override
	protected void onSuccess(JSONObject reply) throws Exception {
		JSONObject data = reply.getJSONObject("data");
		// data.info is re-serialised and parsed by Gson, so its fields must match PayInfo.
		PayInfo info = new Gson().fromJson(data.getJSONObject("info").toString(), PayInfo.class);
		// The number is saved before any message goes out, so a receiver of 86 can already verify
		// this order.
		SdkConfig.getInstance().setOutTradeNo(data.getString("order_no"));
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", info);
		Message msg = handler.obtainMessage(86);
		msg.setData(bundle);
		handler.sendMessage(msg);
		send(84, data.getString("url"));
	}
}
