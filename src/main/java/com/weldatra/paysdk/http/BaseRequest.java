/*
 * Base for every server request: a subclass stores its own fields in params, then calls start with
 * a Handler, a URL and a failure what code. start builds the body on the calling thread and posts
 * it on a new thread. It calls onSuccess when status is 1 and otherwise sends failWhat with the
 * server message. A network error, bad JSON or an exception thrown in onSuccess also ends in
 * failWhat, with "网络异常". Results reach the caller only as Messages on the Handler it passed in.
 */
package com.weldatra.paysdk.http;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.weldatra.paysdk.bean.UserInfoHolder;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.server.MCHLunXunService;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.RequestParamUtil;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求的公共流程：工作线程上 POST 表单，回复 {"status":1,"msg":"...","data":...}，
 * status 为 1 交给 onSuccess，否则（或网络异常）发失败码和提示文字
 */
public abstract class BaseRequest {

	private static final String TAG = "BaseRequest";

	/** 各请求自己的参数（setter 存入） */
	protected final Map<String, String> params = new HashMap<String, String>();
	/**
	 * Read from the service's static field once, when the request object is built; if it is still
	 * null then, android_id goes out as "".
	 */
	protected Context context = MCHLunXunService.context;
	protected Handler handler;

	/** 公共参数加上 params 的表单串 */
	protected String form() {
		SdkConfig config = SdkConfig.getInstance();
		// Built fresh on each call; putAll comes last, so a params entry with the same key, such
		// as user_id, replaces the common value.
		Map<String, String> map = new HashMap<String, String>();
		map.put("client", "1");
		map.put("appid", "3");
		map.put("game_id", config.getGameId());
		map.put("game_name", config.getGameName());
		map.put("promote_id", config.getPromoteId());
		map.put("promote_account", config.getPromoteAccount());
		map.put("is_test", config.getIsTest());
		map.put("version", config.getVersion());
		// Taken at build time, so before login it is the "" of an empty UserInfo.
		map.put("user_id", UserInfoHolder.getInstance().getUserId());
		map.put("game_ver", config.getGameVer());
		map.put("device_type", config.getDeviceType());
		map.put("os_version", config.getOsVersion());
		map.put("imei", config.getDeviceImei());
		map.put("gps_adid", config.getDeviceGpsAdid());
		map.put("android_id", SdkConfig.getAndroidId(context));
		map.putAll(params);
		return RequestParamUtil.getRequestParamString(map);
	}

	/** entity 为 null 时发送 form()（在调用线程取值，同一对象可再次设置） */
	protected void start(Handler handler, final String url, final HttpEntity entity, final int failWhat) {
		this.handler = handler;
		// A request object can be started again; each start replaces the Handler used for its
		// replies.
		final String form = entity == null ? form() : null;
		new Thread() {
			@Override
			public void run() {
				try {
					String body = entity == null ? form : EntityUtils.toString(entity, "UTF-8");
					JSONObject reply = new JSONObject(HttpUtil.post(url, body));
					// optInt gives 0 for a missing or non-numeric status, which counts as failure.
					if (reply.optInt("status") == 1) {
						onSuccess(reply);
					} else {
						// optString gives "" when msg is missing, so the failure message can be
						// empty.
						send(failWhat, reply.optString("msg"));
					}
				} catch (Exception e) {
					MCLog.e(TAG, url + " : " + e);
					send(failWhat, "网络异常");
				}
			}
		}.start();
	}

	protected abstract void onSuccess(JSONObject reply) throws Exception;

	protected void send(int what, Object obj) {
		// With no Handler the result is dropped, and no error is raised.
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(what, obj));
		}
	}

	protected static <T> T fromJson(JSONObject reply, Class<T> type) {
		// A reply without data makes opt return null and toString throw; inside start that
		// exception is caught and reported as failWhat.
		return new Gson().fromJson(reply.opt("data").toString(), type);
	}
}
