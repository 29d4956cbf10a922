/*
 * Builds the JSON bodies for the three fusion requests: login, add-order and role info. Each
 * builder fills a Gson JsonObject with its own fields and then calls build. build adds the game id
 * and the channel id from SdkConfig and wraps the text as a UTF-8 JSON request body. The order and
 * role builders read the uid from SessionInfo, so a login must have stored it first.
 */
package com.belvenor.jqgamesdk.utils;

import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.session.SessionInfo;
import com.google.gson.JsonObject;
import com.weldatra.paysdk.config.SdkConfig;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 融合请求的JSON内容, 每个都带游戏和渠道id
 */
public class RequestBodyFactory {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static RequestBodyFactory instance;

    public static synchronized RequestBodyFactory getInstance() {
        if (instance == null) {
            instance = new RequestBodyFactory();
        }
        return instance;
    }

    public RequestBody buildFusionLoginBody(String userId, String signToken) {
        JsonObject json = new JsonObject();
        json.addProperty("user_id", userId);
        json.addProperty("sign_token", signToken);
        return build(json);
    }

    public RequestBody buildAddOrderBody(PaymentInfo paymentInfo) {
        JsonObject json = new JsonObject();
        // If SessionInfo.uid is still null, Gson writes the field as "uid":null.
        json.addProperty("uid", SessionInfo.uid);
        json.addProperty("order_amount", paymentInfo.getOrderAmount());
        json.addProperty("subject", paymentInfo.getSubject());
        json.addProperty("remark", paymentInfo.getRemark());
        json.addProperty("server_name", paymentInfo.getServerName());
        json.addProperty("role_name", paymentInfo.getRoleName());
        return build(json);
    }

    public RequestBody buildRoleInfoBody(RoleInfo roleInfo) {
        JsonObject json = new JsonObject();
        json.addProperty("uid", SessionInfo.uid);
        json.addProperty("server_id", roleInfo.getServerId());
        json.addProperty("server_name", roleInfo.getServerName());
        json.addProperty("role_id", roleInfo.getRoleId());
        json.addProperty("role_name", roleInfo.getRoleName());
        json.addProperty("role_level", roleInfo.getRoleLevel());
        return build(json);
    }

    /**
     * The shared ids are added last, and addProperty replaces an existing key, so a builder field
     * named game_id or channel_id would be overwritten.
     */
    private RequestBody build(JsonObject json) {
        json.addProperty("game_id", SdkConfig.getInstance().getGameId());
        // The channel id sent is SdkConfig's promote id.
        json.addProperty("channel_id", SdkConfig.getInstance().getPromoteId());
        return RequestBody.create(JSON, json.toString());
    }
}
