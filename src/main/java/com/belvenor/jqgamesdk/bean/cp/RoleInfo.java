/*
 * Holds the game character's server and role details, which RequestBodyFactory copies into the
 * role-info request. Every field is a string; unset fields default to empty, and the level
 * defaults to "0".
 */
package com.belvenor.jqgamesdk.bean.cp;

/**
 * 游戏传入的角色信息
 */
public class RoleInfo {
    private String serverId = "";
    private String serverName = "";
    private String roleId = "";
    private String roleName = "";
    /**
     * The level is text, so a level of 10 is sent to the server as the JSON string "10", not as a
     * number.
     */
    private String roleLevel = "0";

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }
}
