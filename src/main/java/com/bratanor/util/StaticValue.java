/*
 * Holds the app's request names, limits and server hosts as static fields. At startup,
 * init(String) loads three asset property files into name-to-host maps. It then picks the API, H5
 * and live hosts from those maps, using a key matched from substrings of the passed host. For
 * development and internal-test hosts, it lets a key saved in GlobalData override that choice and
 * copies GlobalData's online flag into sOnline. Every host field is null until init runs, so init
 * must run before any code reads sServerHost, sH5ServerHost or sLiveHost.
 */
package com.bratanor.util;

import android.text.TextUtils;

import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.data.GlobalData;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Every member is static and most host fields are public and mutable, so any caller can read or
 * reassign them; the constants below are request names, not full URLs.
 */
public class StaticValue
{
	/**
	 * Defaults to true and is only overwritten inside init's development/internal-test branch,
	 * from GlobalData; for the other host kinds it keeps its default.
	 */
	public static boolean sOnline = true;
	/**
	 * Never assigned in this class, so it reads 0 unless assigned from outside.
	 */
	public static int sAppType;
	/**
	 * Null until init runs, and stays null when transKey finds no match or server_host.properties
	 * has no entry under the matched key.
	 */
	public static String sServerHost;
	/**
	 * The reference is final but the contents are filled by init and can change; insertion order
	 * follows the Properties enumeration, not line order in the file.
	 */
	public static final Map<String, String> SERVER_HOST_MAP = new LinkedHashMap<>();
	/**
	 * Only assigned in init's development/internal-test branch and only when GlobalData holds a
	 * non-empty H5 host key; in every other case it stays null.
	 */
	public static String sH5ServerHost;
	/**
	 * Filled from h5server_host.properties and read only when a stored H5 host key is present.
	 */
	public static final Map<String, String> H5SERVER_HOST_MAP = new LinkedHashMap<>();
	/**
	 * Starts as the entry under SERVER_HOST_KEY_ONLINE, may be replaced by a stored key in the
	 * development/internal-test branch, and falls back to the "测试" entry if still null.
	 */
	public static String sLiveHost;
	/**
	 * Filled from live_host.properties; its keys are looked up with the same names as
	 * SERVER_HOST_MAP, plus the extra "测试" fallback key.
	 */
	public static final Map<String, String> LIVE_HOST_MAP = new LinkedHashMap<>();

	// 注册
	public final static String REGISTER = "XST1002";
	// 登录
	public final static String LOGIN = "XST10001";
	// 查询用户信息
	public final static String USERINFO = "XST1101";
	// 修改用户信息
	public final static String CHANGEUSERINFO = "XST1102";
	// 检查版本
	public final static String CHECK_VERSION = "XST3001";

	// Banner列表
	public static final String BANNER_LIST = "XST10002";
	// 根据UDKI获取课程列表（我的课程首页）
	public static final String GET_COURSE_LIST = "XST13000";
	// 视频考勤
	public static final String VIDEO_ATTENDANCE = "XST13001";
	// 直播课列表
	public static final String LIVE_LIST = "XST10010";
	// 修改密码（未登录）
	public static final String CHANGE_PASSWORD = "XST13002";

	// 推送：获取用户标签信息
	public static final String GETUSERLABELINFO = "JpushAction!getUserLabelInfo.action";
	// 推送：更新设备注册id
	public static final String UPDATE_REGISTRATIONID = "JpushAction!updateRegistrationId";

	// 帮助中心首页
	public static final String HELP_CENTER_HOME = "helpCenter!userHelp";
	// 帮助中心更多列表
	public static final String HELP_CENTER_MORE = "helpCenter!userHelpMoreList";
	// 更新帮助热度
	public static final String HELP_CENTER_UPDT_HOT = "helpCenter!updateUserHelpHeat";

	// 我的子女
	// 查询用户信息（作为我的页面的获取用户信息用）
	public static final String HOMEPAGE_GETUSERINFO = "homepage!getUserInfo";
	// 个人主页动态列表
	public static final String HOMEPAGE_GETHOMEPAGEACTIVITYLIST = "homepage!getHomepageActivityList";
	// 个人主页点赞列表
	public static final String HOMEPAGE_GETHOMEPAGE_LIKE_ACTIVITYLIST = "homepage!getEnjoyList";
	// 个人主页前三封面列表
	public static final String HOMEPAGE_GETTOP3COVERLIST = "homepage!getTop3CoverList";
	// 获取所有孩子的积分、宠物和经验值
	public static final String GET_ALL_CHILD_INFO = "mine!getAllChildInfo";
	// 获取用户积分
	public static final String GET_USER_POINTS = "points!getUserPoints";
	// 查询学校logo
	public static final String BANNER_SCH_LOGO = "mine!getSchLogo";
	// 获取学豆余额
	public static final String GET_LEARN_BEAN_OVERAGE = "recharge!getLearnBean";
	// 获取用户学豆明细
	public static final String MY_WALLET_RECORD = "recharge!myPurse";
	// 创建支付宝支付，获取信息
	public static final String CREATE_ALI_PAY = "recharge!alipayPay";
	// 创建微信支付，获取信息
	public static final String CREATE_WECHAT_PAY = "recharge!wechatPay";
	// 提现
	public final static String WITHDRAW = "recharge!earnings";
	// 用户充值购买套餐
	public static final String RECHARGE_MEAL = "recharge!myRecharge";
	// 用户获取学豆套餐
	public static final String GETLEARNBEAN = "recharge!getLearnBean";
	// 获取充值套餐列表
	public static final String CHILD_MEAL_LIST = "payPackage!getStuPackages";
	// 创建微信支付购买套餐
	public static final String CREATE_WECHAT_PAY_MEAL = "recharge!wechatPayPackage";
	// 创建支付宝支付购买套餐
	public static final String CREATE_ALI_PAY_MEAL = "recharge!alipayPayPackage";
	// 学豆抵扣购买套餐
	public static final String CREATE_LEARN_BEAN_PAY_MEAL = "recharge!beanDeductionPackage";
	// 判断是否绑定银行卡
	public static final String IS_BOND_BANK_CARD = "recharge!isBondBankCard";
	// 绑定银行卡
	public static final String BIND_BANK_CARD = "recharge!bindingBankCard";
	// 师生风采点赞不点赞都用新接口
	public static final String LIKE_MIEN = "activity!enjoy";
	// 评论列表
	public static final String MIEN_COMMENT_LIST = "activity!getCommentList";
	// 点赞用户列表
	public static final String MIEN_LIKER_LIST = "activity!getLikeList";
	// 删除自己的评论
	public static final String DEL_MIEN_COMMENT = "activity!delComment";
	// 评论
	public static final String CREATE_MIEN_COMMENT = "activity!comment";
	// 获取未读消息列表
	public static final String MIEN_UNREAD_LIST = "activity!getUnreadMsg";
	// 获取全部消息列表
	public static final String MIEN_MSG_LIST = "activity!getAllMyNews";
	// 将该作品未读消息标记为已读
	public static final String MARK_MIEN_UNREAD = "activity!commentRead";
	// 清空所有消息
	public static final String CLEAR_MIEN_MSG = "activity!emptyAllMyMsg";
    // 在线答疑-提问
    public final static String PARENTMEETING_ASKQUESTIONS = "parentsMeet!askQuestions";
    // 在线答疑-家长签到
    public final static String PARENTMEETING_PARENTSIGNIN = "parentsMeet!parentSignIn";
    // 在线答疑-删除家长会
    public final static String PARENTMEETING_DELPARENTSMEET = "parentsMeet!delParentsMeet";
    // 在线答疑-结束家长会
    public final static String PARENTMEETING_ENDPARENTSMEET = "parentsMeet!endParentsMeet";
    // 在线答疑-创建家长会
    public final static String PARENTMEETING_CREATEPARENTMEET = "parentsMeet!createParentMeet";
    // 在线答疑-修改家长会
    public final static String PARENTMEETING_UPDPARENTSMEET = "parentsMeet!updParentsMeet";
    // 在线答疑-获取家长列表
    public final static String PARENTMEETING_GETPARENTSIGNLIST = "parentsMeet!getParentList";
    // 在线答疑-查询所有家长会
    public final static String PARENTMEETING_QRYALLPARENTSMEET = "parentsMeet!qryAllParentsMeet";
    // 在线答疑-班主任隐藏问题
    public final static String PARENTMEETING_HIDEQUESTION = "parentsMeet!hideQuestion";
    // 在线答疑-查询答案
    public final static String PARENTMEETING_QRYANSWER = "parentsMeet!qryQuestionAndAnswer";
    // 在线答疑-查询我发布的家长会
    public final static String PARENTMEETING_QRYMYPUBLISHPARENTSMEET = "parentsMeet!qryMyPublishParentsMeet";
    // 在线答疑-获取班主任所带班级（打开界面时）
    public final static String PARENTMEETING_GETUSERISCLAZZDIRECTOR = "parentsMeet!getUserIsClazzDirector";
    // 在线答疑-班主任回答家长的问题
    public final static String PARENTMEETING_REPLY = "parentsMeet!reply";
    // 在线答疑-点击直播/回看
    public final static String PARENTMEETING_GETPARENTSMEETLIVEORPALYBACK = "parentsMeet!parentsMeetLiveOrPalyBack";
    // 在线答疑-获取可选班级列表
    public final static String PARENTMEETING_GETOPTIONALCLAZZS = "parentsMeet!getOptionalClazzs";


    // 忘记密码
	public final static String RESET_PASSWORD = "XST1108";

	// 意见反馈
	public final static String FEEDBACK = "XST2008";

	// 新增用户日志分析接口
	public final static String MODULE_STATISTICS = "moduleStatistics!statistics";

	// 年级班级信息
	public final static String GRADE_INFO = "XST2113";

	// 获取问题回答的列表
	public final static String ASSESS_GET_COMMENTED = "assess!forAssess.action";
	// 获取家长
	public static final String GET_PARENT = "XST1503";
	// 查询置顶消息
	public static final String GET_TOP_MESSAGE = "XST1508";
	// 修改置顶
	public static final String SET_TOP_MESSAGE = "XST1507";
	// 获取家长话题
	public final static String P_RES_CODE = "XST1208";
	// T发布日记
	public final static String T_SELMB_CODE = "XST1209";
	// 发送作业
	public final static String P_SEND_WORK = "XST1216";
	// 查询我的作业
	public final static String P_GET_WORK = "XST1218";
	// 发表作文/发送作业
	public final static String T_HW_C = "XST1217";
	// 根据手机号码查询用户信息
	public final static String SEARCH_USER = "XST0100";
	// 查询消息列表
	public static final String MSG_LIST = "XST1207";
	// 搜索老师
	public final static String SEARCH_TCH = "school!getTeacherSub.action";
	// 搜索老师某些学科的班级
	public final static String SEARCH_TCH_CLS = "school!getTeacherClasses.action";
	// 获得老师布置作业的时间列表
	public final static String GET_RECORDBYDAY = "thirdDevice!getRecordByDay.action";
	// 获取第三方设备的mac地址,返回的地址少":",使用时，如果用到加上":"
	public final static String GET_THIRD_DEVICE = "thirdDevice!getThirdDev.action";
	
	// 获取指定月份中安排直播课有天数
	public final static String CLASS_REPLAY_DATE_LIST = "classroomRecord!classroomRecordByMonth";
	// 查询指定日期的录播课
	public final static String CLASS_REPLAY = "classroomRecord!queryByDay";
	// 修改录播隐藏/开放
	public final static String CLASS_REPLAY_HIDDEN = "playBack!hidden";
	// 录播课发送课堂回顾
	public final static String CLASS_REPLAY_SEND = "XST12004";
	//获取未结束的直播课(按课程安排时间顺序排序)
	public final static String CLS_LIVE_ALL_OPEN_TIME = "realTimeClassroom!getAllOpenTime";
	// 我的课堂录播(获得学生的已经上过录播课)
	public final static String MY_CLASS_REPLAY = "XST12005";
	// 获得课堂录播四张内容内容
	public final static String CLASS_REPLAY_DETAIL = "XST12006";
	// 录播课查询录播课权限
	public final static String CLASS_REPLAY_PERMISSION = "XST12007";
	// 录播课搜索列表
	public final static String CLASS_REPLAY_ADMIN = "school!getPlayBackAdmin.action";
	
	// 课堂列表(年级列表)
	public final static String LIVE_CLS_LIST_ADMIN = "school!getSchStructure.action";
	// 直播课程列表（课表）
	public final static String LIVE_COURSE_LIST = "realTimeClassroom!curriculum";
	// 直播课堂列表（直播课内的课堂信息）
	public final static String LIVE_CLS_LIST = "realTimeClassroom!dropDownBoxList";
	// 微课通过作品数量和老师数量：总数，等级，老师信息
	public static String HOT_MICRO_LESSON = "/yw-miscro-web/miscro/popularMiscroLesson";
	//根据授课语言标识获取主页列表
	public static String MICROLESSON_INDEX = "/yw-miscro-web/miscro/miscroIndex";
	// 发布微课筛选条件
	public static String MICROLESSON_SEARCHCLASSCONDITION = "/yw-miscro-web/miscro/getPublishDefaultGraAndSub";
	// 获取signId、userTypeId
	public final static String MICROLESSON_GETACCESSUSERMISCROSPACE = "/yw-miscro-web/miscro/getAccessUserMiscroSpace";
	// 微课类表 筛选条件
	public static String MICROLESSON_RANKING_FILTER = "/yw-miscro-web/miscro/getDefaultGraAndSub";
	// 统计维度
	public final static String MICROLESSON_SEARCHPOINT = "microLesson!point";
	// 多语种微课转写验收功能
	public final static String MICROLESSON_TRANSCRIBE_V14 = "microLesson!transcribeV14";
	// 掌上微课首页默认科目
	public static String MICROLESSON_RANKINGLIST_BYADMIN = "/yw-miscro-web/miscro/rank/getRankDetailsByConditions";

	//根据微课id获取详情
	public static String MICROLESSON_DETAILS = "/yw-miscro-web/miscro/getMiscroDetail";
	//问答列表
	public static String MICROLESSON_QUESTIONLIST = "/yw-miscro-web/miscro/questionList";
	//提问题
	public static String MICROLESSON_ASKQUESTION = "/yw-miscro-web/miscro/askquestion";
	//指定微课提问题 教师回答问题
	public static String MICROLESSON_QUESTIONREPLAY = "/yw-miscro-web/miscro/questionReplay";
	//收藏、取消收藏微课表
	public static String MICROLESSON_COLLECTMICROLESSON = "/yw-miscro-web/miscro/collectMicroLesson";
	//购买微课
	public static String MICROLESSON_BUYMICROLESSON = "/yw-miscro-web/miscro/buyMicroLesson";
	//把微课表分享出去
	public static String MICROLESSON_SHARE = "/yw-miscro-web/miscro/shareMicroLesson";
	//获取教师个人房间的微课列表(详情界面)
	public static String MICROLESSON_DETAILS_ROOM_TA = "/yw-miscro-web/miscro/taSpace";
	//获取草稿列表
	public static String MICROLESSON_GETDRAFTLIST = "/yw-miscro-web/miscro/getDraftList";
	//获取已发布列表
	public static String MICROLESSON_GETPUBLISHLIST = "/yw-miscro-web/miscro/getPublishList";
	//获取老师回答问题列表
	public static String MICROLESSON_GETRESPONSEDATA = "/yw-miscro-web/miscro/interlocution";
	//查看学生我的购买
	public static String MICROLESSON_WATCHHISTORYORMYPURCHASE = "/yw-miscro-web/miscro/watchHistoryOrMyPurchase";
	//老师个人空间微课
	public static String MYSPACEBYTEACHER = "/yw-miscro-web/miscro/mySpaceByTeacher";
    //编辑微课
	public static String MICROLESSON_EDIT = "/yw-miscro-web/miscro/jumpEditMicroLesson";
	//老师下架微课
	public static String MICROLESSON_UNPUBLISH = "/yw-miscro-web/miscro/unPublish";
	//老师删除微课
	public static String MICROLESSON_DYNAMIC_DEL = "/yw-miscro-web/miscro/deleteMiscro";
	// 微课上传视频
	public static String MICROLESSON_UPLOADVIDEO = "/yw-miscro-web/miscro/uploadVideo";
	// 微课排行榜
	public static String MICROLESSON_RANKINGLIST = "/yw-miscro-web/miscro/ranking";
	// 微课收藏列表
	public static String MICROLESSON_GETMISCROCOLLECTLIST = "/yw-miscro-web/miscro/getMiscroCollectList";
	//获取好评封面、差评封面列表（收藏）
	public static String MICROLESSON_GET_COVERLIST = "/yw-miscro-web/miscro/coverList";
	// 微课正在直播的课程列表 学生
	public static String MICROLESSON_GET_GETOPENINGLIST = "/yw-miscro-web/miscro/miscroLessonOpeningIdList";
	// 微课系统时间
	public static String MICROLESSON_SYSTEM_TIME = "/yw-miscro-web/miscro/getServerTime";
	// 获取有权限的班级列表
	public static String MICROLESSON_GET_TEARCH_LIVE ="/yw-miscro-web/miscro/getPermissionClassList";
	//记录播放时长
	public static String MICROLESSON_RECORDWATCHTIME = "/yw-miscro-web/miscro/recordWatchTime";
	// 编辑微课草稿详情
	public static String MICROLESSON_DRAFTDETAILS = "/yw-miscro-web/miscro/getDraftDetail";
	// 获取老师默认视频切割比例
	public static String MICRO_GETCURRENTDIVIDED = "/yw-miscro-web/miscro/getProportionBySchId";
	// 获取学校录制模式
	public static String MICRO_GETMISCRORECORDSTATUS = "/yw-miscro-web/miscro/getMiscroRecordStatus";
	// 获取直播状态 和 获取开放权限班级列表
	public static String MICRO_GETBACSTATUS = "/yw-miscro-web/miscro/getBacStatus";
	//微课评分等级
	public static String MICROLESSON_RANKING_TOP_THREE = "/yw-miscro-web/miscro/rank/getMicroRank";
	// 老师草稿保存
	public static String MICROLESSON_SAVEDRAFT = "/yw-miscro-web/miscro/saveDraft";
	// 发表微课
	public static String MICROLESSON_LESSONPUBLISH = "/yw-miscro-web/miscro/publishMiscro";

	// 保存直播信息
	public final static String SAVE_LIVE = "activity!savebroadcast";
	// 提交视频信息
	public final static String PUBLISH_VIDEO = "activity!savevideoV154";
	// 获取直播
	public final static String CREATE_LIVE = "activity!createbroadcastV154";
	// 结束直播
	public final static String FINISH_LIVE = "activity!endLive";
	// 开启或关闭手机直播
	public final static String PHONE_LIVE_ENABLE_OR_CLOSE = "activity!bacLiveEnableOrClose";
	// 获取最新的直播
	public final static String LATEST_ACTIVITY = "activity!latestActivity";
	// 师生风采首页+点击某个类别后的老师课或学生课列表
	public final static String MIEN_INFO_LIST = "activity!mySpaceV1_5_5";
	// 我发布的作品
	public final static String MY_MIEN = "activity!myPublishV14";
	// 原收藏接口使用的是新点赞接口
	public final static String COLLECT_MIEN = "activity!collect";
	// 收藏列表
	public final static String ACTIVITY_COLLECT_LIST = "activity!activityCollectList";
	// 原: 删除藏接口已被使用
	public final static String DELETECOLLECTION = "XST0252";
	// 原: 收藏列表 ， 教学台收藏功能为用 , 师生风采改为新接口， 有点赞列表界面
	public final static String COLLECT_INTERFACE = "XST0250";
	// 删除作品
	public final static String DEL_MIEN = "activity!del";
	//摄像头能力 班级列表
	public final static String MIEN_CAMERA_CLS_LIST = "activity!getClassCameraV154";
	//四级标签
	public final static String MIEN_CATEGORY_TAGS = "activity!getCategoryTags";
	//四级标签 选定
	public final static String SEL_WHICH_CATAGORY_TAG = "activity!selectWhichCategoryTag";
	//可查看的班级
	public final static String MIEN_SHARE_CLS_LIST = "activity!getSelectableClazzs";
	//选定班级
	public final static String SEL_WHO_VIEW = "activity!selectWhoView";
	// 分享列表
	public final static String MIEN_COLLECTOR_LIST ="activity!getCollectByActivityId";
	// 师生风采的分享和 微互动的 作品的分享，公用新接口
	public final static String SHARE_MIEN = "activity!activityShare";
	 // 获取发微互动，已经分享到的班级
	public final static String MIEN_SHARED_CLS_LIST ="activity!getShareClazz";

	/**
	 * Part of the activity! action group used by the teacher/student showcase requests above; its
	 * value names the playVideo action.
	 */
	public final static String MIEN_INFO ="activity!playVideo";

	// 查询开启者模式的班级
	public final static String STU_PERMISSION_CLS_LIST ="studentPlaySetAction!getClassListByTeaId";
	// 开启学生权鋈
	public final static String STU_PERMISSION_CREATE ="studentPlaySetAction!addStudentPlaySet";
	// 开启学生权鋈列表
	public final static String STU_PERMISSION_LIST ="studentPlaySetAction!getStudentPlayList";
	// 开启学生权鋈列表中，班级中学生列表
	public final static String STU_PERMISSION_STU_LIST ="studentPlaySetAction!getStudentListByclass";
	// 删除开启学生权鋈列表中，班级中学生
	public final static String STU_PERMISSION_DEL ="studentPlaySetAction!deleteStudentPlaySet";

	// 发送群消息
	public final static String GROUP_SMS_SUBMIT = "sendMsg";
	// 查询群消息库
	public final static String GROUP_SMS_RECORD_LIST = "sendMsg!getSendMsgRecord";

	///////////////////////////////////新评估接口////////////////////////////////////////
	// 获取老师自己创建的评估信息
	public final static String ASSESS_GET_MYCREATE = "assess!myAssess.action";
	// 获取教师已经被评估的评估信息
	public final static String ASSESS_GETASSESS_DETIAL = "assess!updateMyAssess.action";
	// 获取自己被评估的评估信息
	public final static String ASSESS_COMMENTED = "assess!assessdDetail.action";
	// 管理员查看后台评估
	public final static String ASSESS_LIST_ADMIN = "assess!getAdminAssessTasks.action";
	// 管理员查看单个没被评估老师信息
	public final static String ASSESS_NONDETAIL = "assess!nonDetail.action";
	// 获取评估问题内容
	public final static String ASSESS_TOASSESS = "assess!toAssess.action";
	// 指定评估老师评估
	public final static String ASSESS_GOASSESS_COMMENTED = "assess!teacherassessDetail.action";
	// 清除自己创建的评估，（非自动创建）
	public final static String DEL_ASSESS = "assess!deleteAssess.action";
	// 获得一级模板
	public final static String CREATE_ASSESS_GET_LESSON = "assess!getLessonTable.action";
	// 获得时间
	public final static String CREATE_ASSESS_GET_DATE = "assess!timeTable.action";
	// 听课模板
	public final static String CREATE_ASSESS_GET_TABLE = "assess!getSchAssessTable.action";
	// 获取班级列表
	public final static String CREATE_ASSESS_GET_CLASS = "assess!getLessonClasses.action";
	// 获取老师列表
	public final static String CREATE_ASSESS_GET_TEACHER = "assess!getLessonTeachers.action";
	// 获取编辑时听课时间列表
	public final static String EDIT_ASSESS_TIME = "assess!updateAssessGetLessionTime.action";
	// 获取编辑时听课班级列表
	public final static String EDIT_ASSESS_GET_CLASS = "assess!updateAssessGetGradeClass.action";
	// 获取编辑时听课老师列表
	public final static String EDIT_ASSESS_GET_TEACHER = "assess!updateAssessGetLessionTeacher.action";
	// 获得听课模板列表
	public final static String EDIT_ASSESS_GET_TABLE = "assess!updateGetAssessTemplate.action";
	// 获得听课模板
	public final static String CREATE_ASSESS_TABLE_DETAIL = "assess!getAssessTempInfoBytempId.action";
	// 提交评估
	public final static String CREATE_ASSESS_SUBMIT = "assess!createAssess.action";
	// 获取编辑模板时评估信息
	public final static String EDIT_ASSESS_DETAIL = "assess!getAssessInfo.action";
	// 获取编辑模板
	public final static String EDIT_ASSESS_TABLE_DETAIL = "assess!getAssessTempInfo.action";
	// 编辑评估
	public final static String EDIT_ASSESS_UPDT = "assess!updeteAssess.action";
	// 获取作业评估
	public final static String ASSESS_GET_GOASSESS = "assess!goAssess.action";
	// 添加节点评估
	public final static String ASSESS_NODEASSESS = "assess!nodeassess.action";
	// 评估提交
	public final static String ASSESS_SUBMITASSESS = "assess!submitAssess.action";
	// 节点评估内容
	public final static String ASSESS_NODEASSESSD = "assess!nodeassessd.action";
	// 编辑节点评估
	public final static String ASSESS_UPDATENODEASSESS = "assess!updateProcessAssess.action";
	// 删除二级评分
	public final static String ASSESS_DELETEPROCESSASSESS = "assess!deleteProcessAssess.action";
	// 编辑评估提交
	public final static String ASSESS_UPDATESUBMITASSESS = "assess!updateSubmitAssess.action";
	// 取消节点评估
	public final static String ASSESS_CANCELASSESS = "assess!cancelAssess.action";
	// 删除评估中被评估教师
	public final static String ASSESS_DELASSESSTEACHER = "assess!delAssessTeacher.action";
	// 评估大臣
     public final static String ASSESS_RANKING_TOP_THREE = "assess!rankTopThre.action";
	// 评估总汇
	public final static String ASSESS_SYNTHESISCOMMENT = "assess!quesAssessd.action";
	// 获取分享id
	public final static String ASSESS_GETSHARE = "assess!share.action";
	// 创建评估分享
	public final static String ACCESS_SHARE = "assess!createAssessShareV15.action";
	// 获得评估大臣排行
	public final static String ASSESS_RANKING = "assess!rankAssess.action";
	// 分享回调
	public final static String ASSESS_SHAREBACK = "assess!shareBack.action";
	// 获取评估直播
	public final static String ASSESS_MYCREAYEASSESS_LIVE = "assess!livebroadcast.action";

	// 重置密码
	public final static String MY_RESETPWD = "login!resetpwd";
	// 发送验证码
	public final static String MY_SENDVERIFICATIONCODE = "login!sendVerificationCode";
	// 修改手机号码
	public final static String MY_CHANGEPHONE = "login!modifyAccount";
	// 根据新手机号发送验证码
	public final static String MY_VERIFICATIONCODEBYNEWPHONE = "login!sendVerificationCodeByNewPhone";

	//重置孩子密码
	public final static String MY_RESETCHILDPWD = "login!resetChildpwd";

	/** 保存上传到服务器的图片文件的路径 */
	public static String UPLOAD_PATH = CurrUserData.getInstance().getFileServerUrl() + "/" + CurrUserData.getInstance().getFileServerPath();
	/** 文件服务器的扩展上传路径 */
	@Deprecated
	public static String UPLOAD_PATH_2 = CurrUserData.getInstance().getFileServerUrl() + "/" + "UploadExtension";


	/**
	 * A name prefix that is non-final and public, so its value at any point depends on whether
	 * outside code has reassigned it.
	 */
	public static String DB_NAME = "eduSun_";

	// 缩略图的高度
	public static final int IMAGE_SMALL_HEIGHT = 133;
	// 缩略图的宽度
	public static final int IMAGE_SMALL_WIDTH = 200;

	/**
	 * 给微信聊天、作业发送视频设定的视频录制的最小时间
	 */
	public final static int EDU_MIN_VIDEO_DURATION = 3000;
	/**
	 * 给微信聊天、作业发送视频设定的视频录制的最大时间
	 */
	public final static int EDU_MAX_VIDEO_DURATION = 12000;
	/**
	 * 给微信聊天、作业发送视频设定的视频录制的最大文件
	 */
	public final static int EDU_MAX_VIDEO_FILE_SIZE = 6000000;
	/**
	 * 给微信聊天、作业发送语音设定的语音录制的最大时间
	 */
	public final static int EDU_MAX_MIC_PHONE_REC_DURATION = 300000;

	/**
	 * Holds 32 three-character codes in a fixed order; because this is an array, any index-based
	 * use depends on this order, and inserting or reordering entries shifts every later index. The
	 * array reference is final but its elements can still be replaced.
	 */
	public static final String[] face = { "wxa", "dxa", "jla", "chq", "lba", "gzh", "shq", "fha", "jya", "wya", "bka",
			"awa", "kha", "fda", "han", "pza", "xua", "hxa", "yun", "tpa", "shk", "xka", "ksh", "niu", "shl", "wsh",
			"oka", "ff0", "hja", "shj", "zya", "jzh" };

	// 服务器版本名称
	public static String VERSION_NAME = "";
	// 服务器版本所对应的code
	public static int VERSION_CODE = 0;

	/**
	 * 方法 {@linkplain StaticValue#init(String)} 配置，然后在本文件配置对应key
	 */
	private static final String SERVER_HOST_KEY_DEBUG = "开发环境";
	/**
	 * These four values are used directly as map keys, so each must match a key spelled exactly
	 * the same way in the asset properties files, or the lookup in init returns null.
	 */
	private static final String SERVER_HOST_KEY_TEST_NET = "测试内网";
	private static final String SERVER_HOST_KEY_PRESEND_PUBLISH = "预发布";
	private static final String SERVER_HOST_KEY_ONLINE = "线上";

	/**
	 * Maps a host string to a properties key by substring, testing in a fixed order: "dev",
	 * "sitInner", "pre", then "prd". The first match wins, so "predev" yields
	 * SERVER_HOST_KEY_DEBUG, not the pre-release key.
	 */
	private static String transKey(String serverHost) {
		// The input must not be null: String.contains on a null reference throws
		// NullPointerException before any check runs.
		if (serverHost.contains("dev")) {
			return SERVER_HOST_KEY_DEBUG;
		} else if (serverHost.contains("sitInner")) {
			return SERVER_HOST_KEY_TEST_NET;
		} else if (serverHost.contains("pre")) {
			return SERVER_HOST_KEY_PRESEND_PUBLISH;
		} else if (serverHost.contains("prd")) {
			return SERVER_HOST_KEY_ONLINE;
		}
		// An unmatched host gives null; LinkedHashMap accepts a null key lookup and returns null
		// unless a null key was stored, so sServerHost ends up null.
		return null;
	}

	/**
	 * Expects a non-null host string, since both transKey and the branch test below call contains
	 * on it. Calling init again re-puts all keys into the maps without clearing them, so entries
	 * removed from a file would linger.
	 */
	public static void init(String serverHost) {
		// The three maps must be filled before any lookup below; if an asset fails to load, its
		// map stays empty and every lookup against it yields null.
		fillData("server_host.properties", SERVER_HOST_MAP);
		fillData("h5server_host.properties", H5SERVER_HOST_MAP);
		fillData("live_host.properties", LIVE_HOST_MAP);
		// Example: "my-sitInner-host" gives SERVER_HOST_KEY_TEST_NET, so sServerHost becomes the
		// server_host.properties value stored under that key.
		sServerHost = SERVER_HOST_MAP.get(transKey(serverHost));
		// The live host starts from the production entry regardless of serverHost, and is
		// overridden only in the branch below.
		sLiveHost = LIVE_HOST_MAP.get(SERVER_HOST_KEY_ONLINE);
		// Only development and internal-test hosts let values saved in GlobalData replace the
		// hosts chosen above; pre-release and production hosts skip this block.
		if (serverHost.contains("dev") || serverHost.contains("sitInner")) {
			GlobalData globalData = GlobalData.getInstance();
			String hostKey = globalData.getHostKey();
			// A saved key takes precedence over the one derived from serverHost; if the saved key
			// is not in the map, sServerHost becomes null.
			if (!TextUtils.isEmpty(hostKey)) {
				sServerHost = SERVER_HOST_MAP.get(hostKey);
			} else {
				// With no saved key, the derived key is stored, so a later launch takes the branch
				// above and reads it back.
				globalData.setHostKey(transKey(serverHost));
			}
			String h5HostKey = globalData.getH5HostKey();
			if (!TextUtils.isEmpty(h5HostKey)) {
				sH5ServerHost = H5SERVER_HOST_MAP.get(h5HostKey);
			} else {
				// Stores a fixed placeholder key when none is saved and leaves sH5ServerHost unset
				// for this run; a later run looks that placeholder up in H5SERVER_HOST_MAP.
				globalData.setH5HostKey("后台返回");
			}
			// The live host is looked up under the server host key from GlobalData, read after the
			// possible store above.
			String liveHostKey = globalData.getHostKey();
			if (!TextUtils.isEmpty(liveHostKey)) {
				sLiveHost = LIVE_HOST_MAP.get(liveHostKey);
			}
			// Only here does sOnline take a value other than its default.
			sOnline = globalData.getOnline();
		}
		// Covers a missing production entry in live_host.properties or a stored key with no live
		// entry; if "测试" is also absent, sLiveHost stays null.
		if (sLiveHost == null) {
			sLiveHost = LIVE_HOST_MAP.get("测试");
		}
	}

	/**
	 * Reads an assets file as UTF-8 properties and copies every property into hostMap, overwriting
	 * existing keys. A duplicate key inside the file keeps only its last value, as Properties.load
	 * does.
	 */
	private static void fillData(String file, Map<String, String> hostMap) {
		Properties properties = new Properties();
		InputStream inputStream = null;
		try {
			// The app instance must already exist, because its AssetManager opens the file; a
			// missing asset throws, and the catch below swallows it.
			inputStream = new BufferedInputStream(EduSunApp.getInstance().getAssets().open(file));
			properties.load(new InputStreamReader(inputStream, "utf-8"));
			// propertyNames also yields keys from any defaults; none are set here, so only the
			// file's own keys appear. The cast to String holds because load stores only String
			// keys.
			Enumeration<?> serverNames = properties.propertyNames();
			while (serverNames.hasMoreElements()) {
				String serverName = (String) serverNames.nextElement();
				hostMap.put(serverName, properties.getProperty(serverName));
			}
		} catch (Exception e) {
			// Any failure, whether opening, decoding or loading, only prints the stack trace;
			// entries put before the failure remain, so the map may be partly filled or empty.
			e.printStackTrace();
		} finally {
			// Closing the buffered stream in finally releases the asset stream on both paths; the
			// InputStreamReader wrapper is not closed separately, and close errors are ignored.
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
