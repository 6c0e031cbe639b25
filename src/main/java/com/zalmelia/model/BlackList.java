/*
 * Extends UserBase with the blocked user's id and role id, both stored as strings, so role checks
 * compare text such as "1" rather than numbers.
 */
package com.zalmelia.model;

public class BlackList extends UserBase{
    private String blackUserId;//Long,非必须,被拉黑用户的id
    private String roleId;//Int,非必须,被拉黑用户的角色id 0或为空是普通用户，1是律师

    public String getBlackUserId() {
        return blackUserId;
    }

    public void setBlackUserId(String blackUserId) {
        this.blackUserId = blackUserId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
}
