package com.bratanor.xst.model.request;

import android.os.Parcelable;

/**
 * 请求参数的基类.
 * <p>
 * 请求对象放在 Bundle("name_key") 或 Intent 里交给 Loader / Service, 由对应的 Session 取出字段拼成请求参数,
 * 所以每个子类都是 Parcelable, 自己负责写入和读取字段以及 CREATOR.
 */
public abstract class BaseRequest implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
