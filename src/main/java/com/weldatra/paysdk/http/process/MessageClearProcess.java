/*
 * Deletes one message, or all of them when type is "2", through a static helper that builds a
 * fresh request per call. Success sends 145 with no payload; 146 is the failure code.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.http.BaseRequest;

import org.json.JSONObject;

/**
 * 删除消息（type "2" 清空全部）：成功 145，失败 146
 */
public class MessageClearProcess extends BaseRequest {

	public static void post(Handler handler, String type, String messageId) {
		MessageClearProcess process = new MessageClearProcess();
		process.params.put("type", type);
		// message_id is added only when given, so clearing all messages can pass null.
		if (messageId != null) {
			process.params.put("message_id", messageId);
		}
		process.start(handler, SdkConfig.getInstance().getUrl("user/message_clear"), null, 146);
	}

	@Override
	protected void onSuccess(JSONObject reply) {
		send(145, null);
	}
}
