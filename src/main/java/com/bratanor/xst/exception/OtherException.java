/*
 * Turns a result code string from a request into a success flag. For any result other than 1, it
 * also shows a toast with a Chinese message chosen by the code. getInstance creates the single
 * instance on its first call. When the calling thread has no Looper, getMessage creates one and
 * blocks in Looper.loop() until the toast has been posted and the looper quits.
 */
package com.bratanor.xst.exception;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bratanor.util.L;
import com.bratanor.util.ObjectUtils;
import com.bratanor.util.T;

public class OtherException {
    private static OtherException sInstance;
    /**
     * These are instance fields, but being final with constant initializers makes them
     * compile-time constants, so the switch can use them as case labels.
     */
    public final int REQUEST_FAILED = 0;
    public final int REQUEST_SUCCESS = 1;
    public final int REQUEST_INVALID_PARAMETER = 20001;
    public final int REQUEST_NO_PERMISSION = 20002;
    public final int REQUEST_NO_PUBLISH = 20003;
    public final int REQUEST_SYSTEM_ERROR = 2005;
    public final int REQUEST_NO_SCHOOL_MESSAGE = 2006;
    public final int REQUEST_INSERT_FAIL = 2007;
    public final int REQUEST_OUT_NUMBER = 2008;
    public final int REQUEST_SEND_AGAIN = 2009;
    public final int REQUEST_PHONE_ERROR = 2010;
    public final int REQUEST_NO_USER_MESSAGE = 2011;
    public final int REQUEST_OUT_OF_TIME = 2012;
    public final int REQUEST_RESET_FAILED = 2013;
    public final int REQUEST_TELEPHONE_IS_BOUND=2014;
    public final int REQUEST_PASSWORD_SAME=2015;
    private Message msg;

    private OtherException() {

    }

    public static OtherException getInstance() {
        if(sInstance == null) {
            sInstance = new OtherException();
        }
        return sInstance;
    }

    /**
     * Example: "2010" becomes errCode 2010. That selects the phone-error message, shows it and
     * returns false. "1" returns true and shows no toast.
     */
    public Boolean getMessage(String errCodeStr) {
        int errCode = ObjectUtils.convertToInt(errCodeStr, 0); //errCode 0为错误，1为成功
        boolean ok = false;
        // Kept for 0, 2007, 2008, 2009 and every code without a case, including 20003.
        String errMessage = "请求失败";
        switch (errCode) {
            case 0:
                break;
            case 1:
                ok = true;
                errMessage = "请求成功";
                break;
            case REQUEST_INVALID_PARAMETER:
                errMessage = "参数错误";
                break;
            case REQUEST_NO_PERMISSION:
                errMessage = "没有权限";
                break;
            case REQUEST_SYSTEM_ERROR:
                errMessage = "系统错误";
                break;
            case REQUEST_NO_SCHOOL_MESSAGE:
                errMessage = "没有学校信息";
                break;
            case REQUEST_INSERT_FAIL:
                break;
            case REQUEST_PHONE_ERROR:
                errMessage = "电话错误";
                break;
            case REQUEST_TELEPHONE_IS_BOUND:
                errMessage = "改电话已被绑定";
                break;
            case REQUEST_NO_USER_MESSAGE:
                errMessage = "没有用户信息";
                break;
            case REQUEST_OUT_OF_TIME:
                errMessage = "验证码超时";
                break;
            case REQUEST_RESET_FAILED:
                errMessage = "修改失败";
                break;
            case REQUEST_PASSWORD_SAME:
                errMessage = "密码与其他孩子相同";
                break;
            case REQUEST_OUT_NUMBER:
                break;
            case REQUEST_SEND_AGAIN:
                break;
        }

        // Logs whether the calling thread's name is "main".
        L.e("wwz", "getMessage主线程" + (Thread.currentThread().getName().equals("main")));
        if (!ok) {
            // prepared is true when the calling thread has no Looper yet. Only in that case is one
            // created here and run below.
            final boolean prepared = Looper.myLooper() == null;
            if (prepared) {
                Looper.prepare();
            }
            // The no-argument Handler binds to the current thread's Looper, which exists by now in
            // both branches.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    L.e("wwz", "flage getMessage主线程" + (Thread.currentThread().getName().equals("main")));
                    T.show((String) msg.obj);
                    // Quitting ends the Looper.loop() call below, which lets getMessage return on
                    // that thread.
                    if (prepared) {
                        Looper.myLooper().quit();
                    }
                }
            };
            Message msg = handler.obtainMessage();
            msg.obj = errMessage;
            handler.sendMessage(msg);
            // Blocks until handleMessage quits the looper. On a thread that already has a Looper,
            // the message is only queued, so the method returns before the toast appears.
            if (prepared) {
                Looper.loop();
            }
        }
        return ok;
    }
}
