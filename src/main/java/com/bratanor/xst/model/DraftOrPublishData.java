/*
 * One row of a list that mixes drafts, published lessons and empty placeholders. mDataType holds
 * one of the four constants at the end and tells which of the two beans the row is meant to use.
 * mTop marks the first row of a group, which shows the group heading.
 */
package com.bratanor.xst.model;

/**
 * 微课室列表的一行：草稿、已发布或空占位.
 */
public class DraftOrPublishData {
    private int mDataType;
    private boolean mTop;    // 是否是该分组的第一行（显示分组标题）
    private MicroLessonRoomVo.DraftListBean mDraftList;
    private MicroLessonRoomVo.PublishListBean mPublishList;

    public int getDataType() {
        return mDataType;
    }

    public void setDataType(int dataType) {
        this.mDataType = dataType;
    }

    public boolean isTop() {
        return mTop;
    }

    public void setTop(boolean top) {
        this.mTop = top;
    }

    public MicroLessonRoomVo.DraftListBean getDraftList() {
        return mDraftList;
    }

    public void setDraftList(MicroLessonRoomVo.DraftListBean draftList) {
        this.mDraftList = draftList;
    }

    public MicroLessonRoomVo.PublishListBean getPublishList() {
        return mPublishList;
    }

    public void setPublishList(MicroLessonRoomVo.PublishListBean publishList) {
        this.mPublishList = publishList;
    }

    /**
     * Each section has a content type and a placeholder type for when it is empty; nothing in this
     * class ties the type to which bean is set, so callers must keep the two consistent.
     */
    public static final int isDraft = 0;
    public static final int isDraftbox_Null = 1;
    public static final int isPublish = 2;
    public static final int isPublish_Null = 3;
}
