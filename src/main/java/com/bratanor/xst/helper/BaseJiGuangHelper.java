package com.bratanor.xst.helper;

/**
 * 极光IM相关helper的基类（ImHelper、ContactsHelper、ChatHelper、GroupHelper）。
 * IM SDK的回调本身就在主线程，所以这里的回调只有主线程成功与失败两种；
 * 失败时带回IM的错误码和描述（不是YGException）。
 */
public abstract class BaseJiGuangHelper {

    /**
     * 带数据的回调
     */
    public static class DataCallback<T> {
        /**
         * 主线程的成功回调 通常需要
         * @param t 数据
         */
        public void onSuccessMain(T t) {
        }

        /**
         * 失败回调
         * @param errCode IM错误码
         * @param errMsg  错误描述
         */
        public void onFail(int errCode, String errMsg) {
        }
    }

    /**
     * 只关心成功与否的回调
     */
    public static class OperateCallback {
        /**
         * 主线程的成功回调 通常需要
         */
        public void onSuccessMain() {
        }

        /**
         * 失败回调
         * @param errCode IM错误码
         * @param errMsg  错误描述
         */
        public void onFail(int errCode, String errMsg) {
        }
    }
}
