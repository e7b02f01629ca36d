/*
 * A plain bean with a public no-arg constructor and a getter and a setter for each of its ten
 * fields, with no Gson annotations and no validation. groupId tells a friend request apart from a
 * group request, and status takes the values listed on its field. The setters accept any value, so
 * callers keep status within those values themselves.
 */
package com.bratanor.xst.model;

/**
 * 新朋友: 收到的好友申请 / 入群申请, 存在本地数据库里.
 */
public class NewFriend {
    private String userId; // 申请人的用户ID
    private String username; // 申请人的名字
    private String headUrl; // 申请人的头像
    private int roleId; // 申请人的角色
    private String reason; // 验证信息
    private int status; // 2:待同意 3:已同意 4:已过期
    private String dateStamp; // 收到申请的时间
    private String agreedDateStamp; // 同意的时间
    /**
     * Test both null and empty when checking for a friend request, since the setter stores
     * whatever it is given.
     */
    private String groupId; // 申请加入的群ID, 为空表示好友申请
    private String groupName; // 申请加入的群名称

    public NewFriend() {
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getRoleId() {
        return roleId;
    }

    public String getReason() {
        return reason;
    }

    public int getStatus() {
        return status;
    }

    public String getDateStamp() {
        return dateStamp;
    }

    public String getAgreedDateStamp() {
        return agreedDateStamp;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * No check is made, so a value outside 2, 3 and 4 is stored as is.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Timestamps are strings in whatever format the caller writes; compare them only if that
     * format sorts in time order.
     */
    public void setDateStamp(String dateStamp) {
        this.dateStamp = dateStamp;
    }

    public void setAgreedDateStamp(String agreedDateStamp) {
        this.agreedDateStamp = agreedDateStamp;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
