/*
 * Singleton that passes a game role's details to one shared GameRoleProcess. The first getInstance
 * call creates both the instance and the process, and post copies the six values into that process
 * before calling its post.
 */
package com.weldatra.paysdk.gamerole;

import com.weldatra.paysdk.http.process.GameRoleProcess;

public class GameInfo {
	private static GameInfo instance;
	private static GameRoleProcess gameRoleProcess;
	/**
	 * 获取实例对象
	 */
	public static GameInfo getInstance() {
		if (instance == null) {
			// 创建实例
			instance = new GameInfo();
			gameRoleProcess = new GameRoleProcess();
		}
		return instance;
	}
	
	
	/**
	 * 提交游戏数据
	 * @param gameId
	 * @param roleServer
	 * @param roleServerId
	 * @param roleName
	 * @param roleLevel
	 * @param rolePower
	 */
	public void post(String gameId, String roleServer, String roleServerId,
			String roleName, String roleLevel, String rolePower) {
		if (gameRoleProcess != null) {
			gameRoleProcess.setGameId(gameId);
			gameRoleProcess.setRoleServer(roleServer);
			gameRoleProcess.setRoleServerId(roleServerId);
			gameRoleProcess.setRoleName(roleName);
			gameRoleProcess.setRoleLevel(roleLevel);
			gameRoleProcess.setRolePower(rolePower);
			gameRoleProcess.post();
		}else{
			// When the process is null, this call only creates one and sends nothing; the role
			// data reaches the server on the next post call.
			gameRoleProcess = new GameRoleProcess();
		}
	}
}
