/*
 * Carries a lesson payment event: either a prompt to pay or a payment status. The status is passed
 * only through the two-argument constructor and cannot change afterwards.
 */
package com.bratanor.xst.eventbus;

/**
 * 微课付费事件
 */
public class MicroLessonPayEvent {

    public enum Type {
        /**
         * 需要先付款
         */
        TYPE_TOPAY,
        /**
         * 付款状态
         */
        TYPE_GETPAYSTATUS
    }

    private Type mType;
    /**
     * true：已付款
     */
    private boolean mPayStatus;

    /**
     * Leaves mPayStatus at its default of false.
     */
    public MicroLessonPayEvent(Type type) {
        mType = type;
    }

    public MicroLessonPayEvent(Type type, boolean payStatus) {
        mType = type;
        mPayStatus = payStatus;
    }

    public Type getType() {
        return mType;
    }

    public boolean isPayStatus() {
        return mPayStatus;
    }
}
