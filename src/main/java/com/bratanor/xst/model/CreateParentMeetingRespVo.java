/*
 * Gson target for the result of creating or modifying a parent meeting, holding a status flag and
 * a server message; getMsg chooses the failure text to show.
 */
package com.bratanor.xst.model;

import com.google.gson.annotations.SerializedName;

/**
 * 家长会操作的返回.
 */
public class CreateParentMeetingRespVo {
    @SerializedName("status")
    private boolean mStatus;
    @SerializedName("msg")
    private String mMsg;

    public boolean getStatus() {
        return mStatus;
    }

    /**
     * 失败时的提示：有服务端消息用服务端消息，否则按创建/修改区分
     */
    public String getMsg(ChangeParentMeetingBean changeBean) {
        // A non-empty server message always wins; otherwise a null changeBean gives the
        // create-failure text and a non-null one gives the modify-failure text.
        if (mMsg != null && mMsg.length() > 0) {
            return mMsg;
        }
        return changeBean == null ? "创建失败" : "修改失败";
    }
}
