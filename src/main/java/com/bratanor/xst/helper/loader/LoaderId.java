/*
 * Integer ids shared by the loaders and their callers: a caller passes one as taskId, and each
 * loader's switch or if chain picks the session call for it. The groups marked in the comments
 * follow screens, not loaders, so one group can span several loaders.
 */
package com.bratanor.xst.helper.loader;

/**
 * All 43 values are distinct, with gaps at 2, 23, 25 and 36. A new id needs an unused value, or it
 * would reach another id's case in a loader.
 */
public interface LoaderId {
    /******微课首页开始*****/
    public static final int LOADER_MICROLLESSON_INDEX=0;
    public static final int LOADER_MICROLLESSON_SEARCHCLASS=1;
    public static final int LOADER_MICROLESSONROOM_LIST=3;
    public static final int LOADER_MICROLESSON_DETAILS=4;
    public static final int LOADER_MICROLESSON_ROOM_TA=5;
    public static final int LOADER_MICROLESSONDELETE=13;
    /******微课首页结束*****/

    /******首页开始*****/
    public static final int LOADER_HOMEPAGE_GETUSERINFO=44;
    public static final int LOADER_HOMEPAGE_GETHOMEPAGEACTIVITYLIST=45;
    public static final int LOADER_HOMEPAGE_GETUSERMICROLESSONSPACE=46;
    //老师空间
    public static final int LOADER_MYSPACEBYTEACHER=26;
    /******首页结束*****/

    //已支付视频的问答列表
    public static final int  LOADER_GET_RESPONSE=10;
    public static final int  LOADER_QUESTIONREPLAY=12;
    public static final int LOADER_ASKQUESTION = 22;
    public static final int LOADER_GET_DETIAL_RESPONSE = 19;

    //积分
    public static final int LOADER_SEARCHPOINT = 17;
    public static final int LOADER_PUBLISHDATA = 18;

    //微课录制界面
    public static final int LOADER_MICROLESSON_GETEDITDATA=35;
    public static final int LOADER_MICROLESSON_COVERLIST=38;
    public static final int LOADER_MICROLESSON_OPENINGLIST=39;
    public static final int LOADER_MICROLESSON_GETCURRENTDIVIDED=31;
    /**
     * Although it is grouped with the recording screen, 30 is handled by
     * GetMicroLessonIndexLoader, through unPublishMicrolesson.
     */
    public static final int LOADER_MICROLESSON_UNPUBLISH=30;
    //微课退出编辑
    public static final int LOADER_MICROLESSON_UPLOADVIDEO_BAC=32;
    /**
     * This id and the three below are handled by GetMicroLessonDetialLoader, along with
     * LOADER_MICROLESSON_DETAILS.
     */
    public static final int LOADER_MICROLESSON_SHARE = 24;

    public static final int LOADER_MICROLESSON_COLLECT = 34;
    public static final int LOADER_MICROLESSON_PAY = 33;
    public static final int LOADER_MICROLESSON_COLLECTLIST = 37;

    //修改密码、手机号
    public static final int LOADER_CHANGE_CHILD_PSW = 6;
    /**
     * Ids 6, 7, 8, 9 and 20 in this group are the ones MyLoader checks; the other loaders return
     * null for them.
     */
    public static final int LOADER_CHANGE_PHONE = 8;
    public static final int LOADER_CHANGE_PSW = 7;
    public static final int LOADER_GET_CODE = 9;
    public static final int LOADER_GET_NEWPHONE_CODE = 20;

    public static final int LOADER_SELECTGRAANDSUBLIST = 21;

    //微课数据，学习计划侧滑推送
    public static final int LOADER_SYSTEM_TIME = 14;
    public static final int LOADER_PUSH_CONVERSIONTIME = 15;


    //排行版
    public static final int LOADER_MICROLESSON_GET_MISCRORECORDSTATUS=41;

    public static final int LOADER_MICROLESSONRANKING=11;

    public static final int LOADER_WATCHORPAYHISTORY=27;
    //排行榜筛选
    public static final int LOADER_RANKING_FILTER=28;
    public static final int LOADER_ASSESS_RANKING=29;

    //草稿箱
    public static final int LOADER_MICROLESSON_DRAFTDETAILS=16;

    public static final int LOADER_MICROLESSON_GET_TEARCH_LIVE =40;
    public static final int LOADER_MICROLESSON_GET_MISCRORECORD_REVIEW_STATUS =43;
    public static final int LOADER_MICROLESSON_SAVEDRAFT =42;



}
