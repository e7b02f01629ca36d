/*
 * Posts status-bar notifications that open MainActivity, using the numeric type as both the
 * notification id and the PendingIntent request code. A new update of the same type therefore
 * replaces the visible notification of that type. The Context and NotificationManager are static
 * and are taken from the first constructor call only. For type 10000 the intent carries chat
 * extras, and the text is prefixed with the sender's real name when the owner is found.
 */
package com.bratanor.xst.servicesImpl;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.bratanor.util.L;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.main.MainActivity;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.dao.UserDao;
import com.bratanor.xst.model.UserVo;

import java.io.Serializable;

public class NotifierMsgDeal {
    private static final String TAG = NotifierMsgDeal.class.getName();
    /**
     * Static and shared by all instances; set once by the first constructor.
     */
    private static NotificationManager myNotiManager;
    private static Context mContext;
    private Intent mIntent;
    private PendingIntent mPendingIntent;

    public NotifierMsgDeal(Context context) {
        // Later constructor calls ignore their context, so the first context passed stays
        // referenced by the static field.
        if (mContext == null) {
            mContext = context;
            myNotiManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    @SuppressLint("InlinedApi")
    public void update(int type, String filepath, String text, String ownerid, String sender) {
        // The filepath argument is used as the notification title unless type 10000 replaces it.
        L.i(TAG, "type=" + type + "，title=" + filepath + "，content=" + text);

        mIntent = new Intent(mContext, MainActivity.class);
        mIntent.putExtra("notifierType", type);

        String title = filepath;
        String content = text;
        switch (type) {

            // A fresh action built from the current time makes the intent differ from earlier
            // ones, so getActivity below yields a new PendingIntent instead of reusing an older
            // one.
            case 10000:
                mIntent.setAction(String.valueOf(System.currentTimeMillis()));
                mIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // An empty sender is treated as a one-to-one chat (userType and person 1, user
                // attached as "info"); otherwise it is a group (both 2, "group" null). Both
                // branches use the app name as the title.
                if (StringUtil.isEmpty(sender)) {
                    UserVo userVo = UserDao.getInstance().getUser(ownerid);
                    title = EduSunApp.getInstance().getString(R.string.app_name);
                    if (userVo != null) {
                        content = userVo.getRealName() + ":" + content;
                    } else {
                        content = "新消息:" + content;
                    }
                    mIntent.putExtra("info", userVo);
                    mIntent.putExtra("userType", 1);
                    mIntent.putExtra("person", 1);
                } else {
                    UserVo userVo = UserDao.getInstance().getUser(ownerid);
                    if (userVo != null) {
                        content = userVo.getRealName() + ":" + content;
                    } else {
                        content = "新消息:" + content;
                    }
                    title = EduSunApp.getInstance().getString(R.string.app_name);
                    mIntent.putExtra("group", (Serializable) null);

                    mIntent.putExtra("userType", 2);
                    mIntent.putExtra("person", 2);
                }
                break;

            default:
                break;
        }

        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The request code is the type; FLAG_UPDATE_CURRENT replaces the extras of an existing
        // matching PendingIntent with the new ones.
        mPendingIntent = PendingIntent.getActivity(mContext, type, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification.Builder(mContext).setAutoCancel(true)
                .setContentTitle(title).setContentText(content).setContentIntent(mPendingIntent).setSmallIcon(R.drawable.icon).setWhen(System.currentTimeMillis()).build();
        // Reusing type as the id replaces any visible notification of the same type.
        myNotiManager.notify(type, notification);
    }

    /**
     * 删除所有通知
     */
    public void remove() {
        // Exceptions are only printed; for example, the manager is null if no instance was ever
        // constructed.
        try {
            myNotiManager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除某类通知
     */
    public void remove(int type) {
        try {
            myNotiManager.cancel(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
