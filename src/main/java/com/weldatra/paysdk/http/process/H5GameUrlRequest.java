/*
 * Builds the H5 game-center login URL locally from the configured base address and the stored user
 * id, token and game id, without a network call.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.bean.UserInfoHolder;
import com.weldatra.paysdk.config.SdkConfig;

/**
 * H5 游戏中心地址（不联网）
 */
public class H5GameUrlRequest {

	public String getUrl() {
		SdkConfig config = SdkConfig.getInstance();
		return config.getUrl("h5/sdk_login") + "?user_id=" + UserInfoHolder.getInstance().getUserId()
				+ "&token=" + config.getToken() + "&game_id=" + config.getGameId();
	}
}
