/*
 * Uploads the player's game role to the server: game id, server name and id, role name, level and
 * power. Call the setters before post. Nothing is reported back, because post passes no handler
 * and code 0, and a successful reply is only logged.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.http.BaseRequest;
import com.weldatra.paysdk.utils.MCLog;

import org.json.JSONObject;

/**
 * 提交游戏角色数据（无回调）
 */
public class GameRoleProcess extends BaseRequest {

	public void setGameId(String gameId) {
		params.put("game_id", gameId);
	}

	public void setRoleServer(String roleServer) {
		params.put("server_name", roleServer);
	}

	public void setRoleServerId(String roleServerId) {
		params.put("server_id", roleServerId);
	}

	public void setRoleName(String roleName) {
		params.put("role_name", roleName);
	}

	public void setRoleLevel(String roleLevel) {
		params.put("role_level", roleLevel);
	}

	public void setRolePower(String rolePower) {
		params.put("role_power", rolePower);
	}

	public void post() {
		start(null, SdkConfig.getInstance().getUrl("sdk/role"), null, 0);
	}

	@Override
	protected void onSuccess(JSONObject reply) {
		MCLog.d("GameRoleProcess", "role uploaded");
	}
}
