/*
 * Picks a module title by type code, choosing among string resources by the current user's role
 * id. Role 4 gets its own title for every module except messages, and for live classrooms role 1
 * also gets one. The message title is a fixed string. A type code without a case returns an empty
 * string, since the switch has no default.
 */
package com.bratanor.util;

import com.bratanor.xst.R;
import com.bratanor.xst.data.CurrUserData;

public class ModuleNameManager {
    public static final int CLASSROOM_LIVE = 0;
    public static final int CLASSROOM_PLAYBACK = 1;
    public static final int MICROLESSON_SPACE = 2;
    /*我的消息*/
    public static final int MSG = 3;
    public static final int MICRO_LESSON = 4;

    /**
     * 0直播 1播放 2微课 3我的消息标题 4微课程
     */
    public static String getModuleTitle(int type) {
        String moudleTitle = "";
        switch (type) {
            case CLASSROOM_LIVE:
                moudleTitle = getClassRoomLiveTitle();
                break;
            case CLASSROOM_PLAYBACK:
                moudleTitle = getClassRoomPlaybackTitle();
                break;
            case MICROLESSON_SPACE:
                moudleTitle = getMicrolessonSpaceTitle();
                break;
            case MSG:
                moudleTitle = getMsgTitle();
                break;
            case MICRO_LESSON:
                moudleTitle = getMicroLesson();
                break;
        }
        return moudleTitle;
    }

    public static String getClassRoomLiveTitle() {
        // Role 1 is tested before role 4, and every other role falls to the last branch. The role
        // is read from CurrUserData on each call, so the title follows whichever user is current.
        if (CurrUserData.getInstance().getRoleId() == 1) {
            return UIUtils.getString(R.string.classroomlivetitle_admin);
        } else if (CurrUserData.getInstance().getRoleId() == 4) {
            return UIUtils.getString(R.string.classroomlivetitle_par);
        } else {
            return UIUtils.getString(R.string.classroomlivetitle_other);
        }
    }

    public static String getClassRoomPlaybackTitle() {
        if (CurrUserData.getInstance().getRoleId() == 4) {
            return UIUtils.getString(R.string.classroomplaybacktitle_par);
        } else {
            return UIUtils.getString(R.string.classroomplaybacktitle_other);
        }
    }

    public static String getMicrolessonSpaceTitle() {
        if (CurrUserData.getInstance().getRoleId() == 4) {
            return UIUtils.getString(R.string.microlessonspacetitle_parent);
        } else {
            return UIUtils.getString(R.string.microlessonspacetitle_other);
        }
    }

    public static String getMicroLesson() {
        if (CurrUserData.getInstance().getRoleId() == 4) {
            return UIUtils.getString(R.string.micro_lesson_par);
        } else {
            return UIUtils.getString(R.string.micro_lesson_other);
        }
    }


    public static String getMsgTitle() {
        // A literal rather than a UIUtils.getString lookup, so it does not vary with string
        // resources or role.
        return "家校互动";
    }
}
