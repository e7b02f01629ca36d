/*
 * Describes a chat group: id, name, description, avatar, type, a linked class id, the full member
 * list, the current user's own membership, the owner and the admins. The class is Serializable,
 * with a fixed serialVersionUID, and its members are GroupMemberInfo objects, which are also
 * Serializable. Every field has a plain getter and setter, and the getters return the stored
 * references directly.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 群信息（由IM的群资料转换而来）.
 */
public class GroupInfo implements Serializable {
    /**
     * Fixed at 1 so that serialized copies stay compatible across changes; changing it makes
     * previously serialized instances fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private String mId;    // 群ID
    @SerializedName("name")
    private String mName;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("photoUrl")
    private String mPhotoUrl;    // 群头像
    /**
     * An int, so a missing value reads 0, which is neither of the two documented types.
     */
    @SerializedName("roomType")
    private int mRoomType;    // 1：系统群（班级群），2：普通群
    /**
     * The field comment ties this to class groups (type 1); nothing here clears it for other
     * types.
     */
    @SerializedName("classId")
    private String mClassId;    // 班级群对应的班级ID
    @SerializedName("memberList")
    private List<GroupMemberInfo> mMemberList;
    /**
     * Null when the current user is not in the group, so callers must check for null before
     * reading the user's role or affiliation from it.
     */
    @SerializedName("me")
    private GroupMemberInfo mMe;    // 我在群里的成员信息，不在群里为null
    @SerializedName("owner")
    private GroupMemberInfo mOwner;    // 群主
    @SerializedName("adminList")
    private List<GroupMemberInfo> mAdminList;    // 管理员

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getPhotoUrl() {
        return mPhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.mPhotoUrl = photoUrl;
    }

    public int getRoomType() {
        return mRoomType;
    }

    public void setRoomType(int roomType) {
        this.mRoomType = roomType;
    }

    public String getClassId() {
        return mClassId;
    }

    public void setClassId(String classId) {
        this.mClassId = classId;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it also change this object.
     */
    public List<GroupMemberInfo> getMemberList() {
        return mMemberList;
    }

    public void setMemberList(List<GroupMemberInfo> memberList) {
        this.mMemberList = memberList;
    }

    public GroupMemberInfo getMe() {
        return mMe;
    }

    public void setMe(GroupMemberInfo me) {
        this.mMe = me;
    }

    public GroupMemberInfo getOwner() {
        return mOwner;
    }

    public void setOwner(GroupMemberInfo owner) {
        this.mOwner = owner;
    }

    public List<GroupMemberInfo> getAdminList() {
        return mAdminList;
    }

    public void setAdminList(List<GroupMemberInfo> adminList) {
        this.mAdminList = adminList;
    }
}
