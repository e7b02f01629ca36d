/*
 * Carries one feature-guide step as an enum value fixed at construction. There is no payload, so
 * receivers act on the type alone.
 */
package com.bratanor.xst.eventbus;

/**
 * 功能引导的步骤事件
 */
public class GuideEvent {

    public enum Type {
        showAssessClassGuide,
        showClassRoomliveGuide,
        showAdminClassRoomliveGuide,
        appPurchase,
        otherDeviceAdminNext,
        otherDeviceTchNext,
        microlessonNext,
        activityNext,
        appPurchaseNext,
        assessClassNext,
        classRoomLiveParNext,
        classRoomLiveAdminNext,
        classClsrePlayNext
    }

    private Type mType;

    public GuideEvent(Type type) {
        mType = type;
    }

    public Type getType() {
        return mType;
    }
}
