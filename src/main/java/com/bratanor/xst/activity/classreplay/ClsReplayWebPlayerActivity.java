/*
 * Opens a class replay in a web page. Both start overloads build the same playback page URL from
 * StaticValue.sH5ServerHost, the replay fields and the current user id, and pass it with the title
 * to the web view activity. In landscape the toolbar is hidden.
 */
package com.bratanor.xst.activity.classreplay;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;

import com.bratanor.util.StaticValue;
import com.bratanor.xst.activity.publics.ProgressWebViewActivity;
import com.bratanor.xst.data.CurrUserData;

/**
 * 课程回放 web播放 界面
 */
public class ClsReplayWebPlayerActivity extends ProgressWebViewActivity {

    /**
     * 启动本活动
     *
     * @param activity
     * @param id    id
     * @param title 标题
     * @param url   视频播放地址
     * @param name  名称
     * @param time  时间段，开始时间取最后一个"-"之前的部分
     */
    public static void start(Activity activity, String id, String title, String url, String name, String time) {
        // Query values are appended as given. startTime is the part of time before its last "-",
        // so "08:00-08:45" gives "08:00"; a time with no "-" makes substring throw.
        String url_ = StaticValue.sH5ServerHost + "/web/html_app/playback.html?"
                + "id=" + id + "&url=" + url + "&name=" + name + "&title=" + title + "&time=" + time
                + "&startTime=" + time.substring(0,time.lastIndexOf("-"))
                + "&userId=" + CurrUserData.getInstance().getUserID();
        Intent intent = new Intent(activity.getApplicationContext(), ClsReplayWebPlayerActivity.class);
        // The title goes under "name_key" and the built URL under "name_key_2", the same keys the
        // Fragment overload uses.
        intent.putExtra("name_key", title);
        intent.putExtra("name_key_2", url_);
        activity.startActivity(intent);
    }

    /**
     * 启动本活动
     *
     * @param fragment
     * @param id    id
     * @param title 标题
     * @param url   视频播放地址
     * @param name  名称
     * @param time  时间段，开始时间取最后一个"-"之前的部分
     */
    public static void start(Fragment fragment, String id, String title, String url, String name, String time) {
        // Builds the same URL as the Activity overload; only the context and the caller that
        // starts the activity differ.
        String url_ = StaticValue.sH5ServerHost + "/web/html_app/playback.html?"
                + "id=" + id + "&url=" + url + "&name=" + name + "&title=" + title + "&time=" + time
                + "&startTime=" + time.substring(0,time.lastIndexOf("-"))
                + "&userId=" + CurrUserData.getInstance().getUserID();
        Intent intent = new Intent(fragment.getContext(), ClsReplayWebPlayerActivity.class);
        intent.putExtra("name_key", title);
        intent.putExtra("name_key_2", url_);
        fragment.startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than landscape shows the toolbar again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//转横屏，隐藏标题
            setToolBarVisibility(false);
        } else {
            setToolBarVisibility(true);
        }
    }
}
