/*
 * Carries the outcome of a WeChat payment, as success, failure or cancellation fixed at
 * construction.
 */
package com.bratanor.xst.eventbus;

/**
 * 微信支付结果事件
 */
public class WXEvent {

    public enum Type {
        PAY_SUCC,
        PAY_FAIL,
        PAY_CANCEL
    }

    private Type mType;

    public WXEvent(Type type) {
        mType = type;
    }

    public Type getType() {
        return mType;
    }
}
