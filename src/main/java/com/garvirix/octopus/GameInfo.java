/*
 * Holds five values that are set one at a time, with no getters and no checks; each setter just
 * overwrites its field. Fields never set stay null, except serverId, which stays 0.
 */
package com.garvirix.octopus;

/**
 * The player's role and server, as the game reports them through UnityMediator.SubmitGameInfo.
 */
public class GameInfo {
    private String roleId;
    private String roleName;
    private String roleLevel;
    private int serverId;
    private String serverName;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
