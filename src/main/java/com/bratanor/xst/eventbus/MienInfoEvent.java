/*
 * Reports an add, delete or update of a showcase work, with the work itself optional; the
 * one-argument constructor leaves getVo returning null.
 */
package com.bratanor.xst.eventbus;

import com.bratanor.xst.model.MienInfoVo;

/**
 * 风采作品变化事件
 */
public class MienInfoEvent {

    public enum Type {
        add,
        delete,
        update
    }

    private Type mType;
    /**
     * 变化的作品，可为空
     */
    private MienInfoVo mVo;

    public MienInfoEvent(Type type) {
        mType = type;
    }

    public MienInfoEvent(Type type, MienInfoVo vo) {
        mType = type;
        mVo = vo;
    }

    public Type getType() {
        return mType;
    }

    public MienInfoVo getVo() {
        return mVo;
    }
}
