/*
 * Declares how a single MWRegisterCallback is attached and detached; Factory.create builds a new
 * CallbackManagerImpl on every call, so instances are not shared.
 */
package com.drarano.sdk.uploadlibrary.config;

import com.drarano.sdk.uploadlibrary.callback.MWRegisterCallback;

/**
 * 回调管理：登陆后定时刷新用户令牌，并把各请求的结果交给调用者的回调
 */
public interface CallbackManager {

    void registerCallback(MWRegisterCallback callback);

    void unregisterCallback();

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
