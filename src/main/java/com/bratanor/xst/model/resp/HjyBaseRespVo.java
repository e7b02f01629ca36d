/*
 * Generic Gson envelope for a server reply: an int result under "ret", a message under "msg" and a
 * payload of type T under "body".
 */
package com.bratanor.xst.model.resp;

import com.google.gson.annotations.SerializedName;

public class HjyBaseRespVo<T> {

	@SerializedName("ret")
	private int mRet;

	@SerializedName("msg")
	private String mMsg;

	@SerializedName("body")
	private T mBody;

	public int getRet() {
		return mRet;
	}

	public String getMsg() {
		return mMsg;
	}

	public T getBody() {
		return mBody;
	}
}
