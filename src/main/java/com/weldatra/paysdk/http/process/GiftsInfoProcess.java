/*
 * Fetches the gift list and sends code 97. The payload is a GiftsInfo, or the string "0" when its
 * data list is empty, so receivers must check its type. 98 is the failure code.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.entity.GiftsInfo;
import com.weldatra.paysdk.http.BaseRequest;

import org.json.JSONObject;

/**
 * 礼包列表：成功 97（GiftsInfo，没有礼包时为 "0"），失败 98
 */
public class GiftsInfoProcess extends BaseRequest {

	public void post(Handler handler) {
		start(handler, SdkConfig.getInstance().getUrl("user/gifts"), null, 98);
	}

	@Override
	protected void onSuccess(JSONObject reply) {
		GiftsInfo info = fromJson(reply, GiftsInfo.class);
		send(97, info.getData().isEmpty() ? "0" : info);
	}
}
