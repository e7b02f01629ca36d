/*
 * Names every table and column of the per-user SQLite database and builds each table's CREATE
 * TABLE IF NOT EXISTS statement by appending those names into a static StringBuilder. Statements
 * and queries share these constants, so changing a value renames the column for both; an existing
 * database keeps its old tables, though, because IF NOT EXISTS skips tables that are already
 * present. Column names are only unique within their table, so several constants carry the same
 * text, such as "type", "user_id", "time" and "content". UserDao and DbUtil read and write through
 * these names.
 */
package com.bratanor.xst.db;

/**
 * 数据库表名、字段名及建表语句
 * 建表语句包含各版本升级新增的字段，新装时只执行onCreate
 */
public class DbConstant {

    /*****************************表名*****************************/
    public static final String T_USER = "user";
    /**
     * Table names are spliced into SQL without quotes, so each must stay a bare identifier that is
     * not an SQL keyword; the group table is named sun_group rather than the keyword group.
     */
    public static final String T_RELATION = "relation";
    public static final String T_INFO_CENTER = "info_center";
    public static final String T_UNREAD = "unread";
    public static final String T_GROUP = "sun_group";
    public static final String T_GROUP_MEMBER = "group_member";
    public static final String T_MESSAGE = "message";
    public static final String T_CHAT_MESSAGE = "chat_message";
    public static final String T_CHAT_BG = "chat_bg";
    public static final String T_CHAT_REMIND = "chat_remind";
    public static final String T_CHAT_STICKY_ON_TOP = "chat_sticky_on_top";
    public static final String T_CHAT_FILE_MSG = "chat_file_msg";
    public static final String T_DATA_VERSION = "data_version";
    public static final String T_NEW_FRIEND = "new_friend";
    public static final String T_CONTACTS = "contacts";
    public static final String T_SYSTEM_NOTICE = "system_notice";
    public static final String T_MICROLESSON_UPLOAD_FILES = "microlesson_upload_files";
    /**
     * The stored table name is data_notificationdao; changing this value would make CREATE TABLE
     * IF NOT EXISTS build a new empty table and leave existing rows in the old one.
     */
    public static final String T_NOTIFICATION = "data_notificationdao";

    /*****************************通用字段*****************************/
    public static final String C_ID = "_id";
    /**
     * 整个对象的json
     */
    public static final String C_JSON = "json";

    /*****************************用户表*****************************/
    public static final String USER_ID = "id";
    /**
     * role_id through school_id, apart from login_name, are copied from the user object or its
     * JSON by UserDao.toValues on every write, so they can be queried without parsing JSON.
     */
    public static final String USER_ROLE_ID = "role_id";
    public static final String USER_REAL_NAME = "real_name";
    public static final String USER_REMARK = "remark";
    public static final String USER_HEAD_URL = "head_url";
    public static final String USER_NAME_PY = "name_py";
    public static final String USER_GENDER = "gender";
    /**
     * Written only by UserDao.updateUserLoginName and carried over by addOrUpdateUser; toValues
     * never sets it.
     */
    public static final String USER_LOGIN_NAME = "login_name";
    public static final String USER_SIGNATURE = "signature";
    /**
     * Filled from the user JSON under schId or schoolId, whichever UserDao finds first.
     */
    public static final String USER_SCHOOL_ID = "school_id";
    /**
     * 用户对象的具体类型（UserVo的子类名）
     */
    public static final String USER_CLASS = "class_name";

    /*****************************关系表*****************************/
    public static final String RELATION_USER_ID = "user_id";
    /**
     * Relation rows are keyed only by _id, so the schema does not stop the same user and relation
     * pair from being stored more than once.
     */
    public static final String RELATION_RELATION_ID = "relation_id";
    public static final String RELATION_TYPE = "type";

    /*****************************信息中心*****************************/
    public static final String INFO_TYPE = "type";
    /**
     * time is TEXT, so ordering by it compares strings, not numbers.
     */
    public static final String INFO_TITLE = "title";
    public static final String INFO_CONTENT = "content";
    public static final String INFO_TIME = "time";
    public static final String INFO_UNREAD = "unread";

    /*****************************未读数*****************************/
    public static final String UNREAD_TYPE = "type";
    /**
     * Because type is the INTEGER PRIMARY KEY of unread, the table holds at most one count per
     * type.
     */
    public static final String UNREAD_NUM = "num";

    /*****************************群组及成员*****************************/
    public static final String GROUP_ID = "id";
    /**
     * Same text "id" as USER_ID; here it names the TEXT primary key of sun_group.
     */
    public static final String GROUP_NAME = "name";
    public static final String GROUP_CLASS_ID = "class_id";
    /**
     * Member rows pair a group id with a member id, an integer affiliation and the member's JSON.
     */
    public static final String MEMBER_GROUP_ID = "group_id";
    public static final String MEMBER_ID = "member_id";
    public static final String MEMBER_AFFILIATION = "affiliation";

    /*****************************聊天消息*****************************/
    public static final String MSG_MSG_ID = "msg_id";
    /**
     * msg_id is a plain TEXT column that is not declared unique, so rows are told apart by _id.
     */
    public static final String MSG_USER_ID = "user_id";
    public static final String MSG_GROUP_ID = "group_id";
    public static final String MSG_CONTENT = "content";
    public static final String MSG_MEDIA_TYPE = "media_type";
    public static final String MSG_SEND_SUCCESS = "send_success";
    public static final String MSG_DIRECTION = "direction";
    public static final String MSG_UNREAD = "unread";
    /**
     * 文件、视频消息存放进度百分比
     */
    public static final String MSG_TIME_SPAN = "time_span";
    /**
     * time_tag is TEXT while time_span is INTEGER.
     */
    public static final String MSG_TIME_TAG = "time_tag";

    /*****************************会话列表*****************************/
    public static final String CHAT_USER_ID = "user_id";
    /**
     * The chat_message statement gives type a default of 0, so inserts that omit it store 0.
     */
    public static final String CHAT_GROUP_ID = "group_id";
    public static final String CHAT_CONTENT = "content";
    public static final String CHAT_MEDIA_TYPE = "media_type";
    public static final String CHAT_TIME = "time";
    public static final String CHAT_TYPE = "type";

    /*****************************聊天背景*****************************/
    public static final String BG_ID = "id";
    /**
     * BG_ID is the primary key of chat_bg, which is how DbUtil.addBg's replace keeps one path per
     * id.
     */
    public static final String BG_PATH = "path";

    /*****************************聊天提示（@我、强提示）*****************************/
    public static final String REMIND_TYPE = "type";
    /**
     * Remind, sticky and file-message rows store their times as INTEGER, unlike the TEXT times of
     * the message, info and notice tables.
     */
    public static final String REMIND_GID = "gid";
    public static final String REMIND_UID = "uid";
    public static final String REMIND_MSG_ID = "msg_id";
    public static final String REMIND_CREATE_TIME = "create_time";

    /*****************************会话置顶*****************************/
    public static final String TOP_GID = "gid";
    /**
     * gid and sid are TEXT ids; time is stored as an INTEGER.
     */
    public static final String TOP_SID = "sid";
    public static final String TOP_TIME = "time";

    /*****************************聊天文件消息*****************************/
    public static final String FILE_SID = "sid";
    /**
     * Same gid and sid text as the sticky table, used here with a message id and media type.
     */
    public static final String FILE_GID = "gid";
    public static final String FILE_MSG_ID = "msg_id";
    public static final String FILE_MEDIA_TYPE = "media_type";
    public static final String FILE_CREATE_TIME = "create_time";

    /*****************************数据版本*****************************/
    public static final String VERSION_NAME = "name";
    /**
     * name is the primary key of data_version, so each name has one version string.
     */
    public static final String VERSION_VALUE = "version";

    /*****************************新朋友*****************************/
    public static final String NF_USER_ID = "user_id";
    /**
     * status and role_id are INTEGER; date_stamp, agreed_date_stamp and group_approval are TEXT.
     */
    public static final String NF_USERNAME = "username";
    public static final String NF_HEAD_URL = "head_url";
    public static final String NF_ROLE_ID = "role_id";
    public static final String NF_REASON = "reason";
    public static final String NF_STATUS = "status";
    public static final String NF_DATE_STAMP = "date_stamp";
    public static final String NF_AGREED_DATE_STAMP = "agreed_date_stamp";
    public static final String NF_GROUP_ID = "group_id";
    public static final String NF_GROUP_APPROVAL = "group_approval";

    /*****************************通讯录*****************************/
    public static final String CONTACTS_USER_ID = "user_id";

    /*****************************系统消息*****************************/
    public static final String NOTICE_TITLE = "title";
    /**
     * System notices use TEXT for time and INTEGER for unread, matching the info center table.
     */
    public static final String NOTICE_CONTENT = "content";
    public static final String NOTICE_TIME = "time";
    public static final String NOTICE_UNREAD = "unread";

    /*****************************微课上传文件*****************************/
    public static final String UPLOAD_DRAFT_ID = "draftId";
    /**
     * Upload columns are camelCase, unlike the snake_case of most other tables, and SQL must use
     * these exact strings.
     */
    public static final String UPLOAD_FILE_PATH = "filePath";
    public static final String UPLOAD_PROGRESS = "progress";
    public static final String UPLOAD_STATUS = "status";
    public static final String UPLOAD_LESSION_ID = "lessionId";

    /*****************************通知消息*****************************/
    public static final String NOTIFY_MODULE_ID = "moduleId";
    /**
     * Notification columns are camelCase too; every one except moduleId is created as text.
     */
    public static final String NOTIFY_TYPE = "type";
    public static final String NOTIFY_TITLE = "title";
    public static final String NOTIFY_PUSH_TIME = "pushTime";
    public static final String NOTIFY_SYSTEM_CONTENT = "systemContent";
    public static final String NOTIFY_PUSH_CONTENT = "pushContent";
    public static final String NOTIFY_ANSWER = "answer";
    public static final String NOTIFY_CONTENT_ID = "contentId";
    public static final String NOTIFY_CONTENT_TYPE = "contentType";
    public static final String NOTIFY_CONTENT_URL = "contentUrl";
    public static final String NOTIFY_ACTIVITY_NAME = "activityName";
    public static final String NOTIFY_CREATE_TIME = "createTime";
    public static final String NOTIFY_START_TIME = "startTime";
    public static final String NOTIFY_CONTENT = "content";

    /*****************************建表语句*****************************/
    public static final StringBuilder CREATE_TABLE_USER = new StringBuilder()
            .append("CREATE TABLE IF NOT EXISTS ").append(T_USER).append(" (")
            .append(USER_ID).append(" TEXT PRIMARY KEY, ")
            .append(USER_ROLE_ID).append(" INTEGER, ")
            .append(USER_REAL_NAME).append(" TEXT, ")
            .append(USER_REMARK).append(" TEXT, ")
            .append(USER_HEAD_URL).append(" TEXT, ")
            .append(USER_NAME_PY).append(" TEXT, ")
            .append(USER_GENDER).append(" INTEGER, ")
            .append(USER_LOGIN_NAME).append(" TEXT, ")
            .append(USER_SIGNATURE).append(" TEXT, ")
            .append(USER_SCHOOL_ID).append(" TEXT, ")
            .append(USER_CLASS).append(" TEXT, ")
            .append(C_JSON).append(" TEXT)");

    /**
     * AUTOINCREMENT on _id keeps SQLite from reusing the ids of deleted rows; the same pattern
     * recurs in most statements below.
     */
    public static final StringBuilder CREATE_TABLE_RELATION = new StringBuilder()
            .append("CREATE TABLE IF NOT EXISTS ").append(T_RELATION).append(" (")
            .append(C_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
            .append(RELATION_USER_ID).append(" TEXT, ")
            .append(RELATION_RELATION_ID).append(" TEXT, ")
            .append(RELATION_TYPE).append(" INTEGER)");

    /**
     * unread is an INTEGER flag or count and time is TEXT.
     */
    public static final StringBuilder CREATE_TABLE_INFO_CENTER = new StringBuilder()
            .append("CREATE TABLE IF NOT EXISTS ").append(T_INFO_CENTER).append(" (")
            .append(C_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
            .append(INFO_TYPE).append(" INTEGER, ")
            .append(INFO_TITLE).append(" TEXT, ")
            .append(INFO_CONTENT).append(" TEXT, ")
            .append(INFO_TIME).append(" TEXT, ")
            .append(INFO_UNREAD).append(" INTEGER)");

    /**
     * An INTEGER PRIMARY KEY becomes the rowid alias in SQLite, so type is both the key and the
     * row id.
     */
    public static final StringBuilder CREATE_TABLE_UNREAD = new StringBuilder()
            .append("CREATE TABLE IF NOT EXISTS ").append(T_UNREAD).append(" (")
            .append(UNREAD_TYPE).append(" INTEGER PRIMARY KEY, ")
            .append(UNREAD_NUM).append(" INTEGER)");

    /**
     * A TEXT primary key is not a rowid alias; SQLite enforces it with a separate unique index,
     * and a plain insert with a duplicate id fails.
     */
    public static final StringBuilder CREATE_TABLE_GROUP = new StringBuilder()
            .append("CREATE TABLE IF NOT EXISTS ").append(T_GROUP).append(" (")
            .append(GROUP_ID).append(" TEXT PRIMARY KEY, ")
            .append(GROUP_NAME).append(" TEXT, ")
            .append(GROUP_CLASS_ID).append(" TEXT, ")
            .append(C_JSON).append(" TEXT)");

    /**
     * Keeps the member's whole JSON next to the ids, as sun_group does for groups.
     */
    public static final StringBuilder CREATE_TABLE_GROUP_MEMBER = new StringBuilder()
            .append("CREATE TABLE IF NOT EXISTS ").append(T_GROUP_MEMBER).append(" (")
            .append(C_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
            .append(MEMBER_GROUP_ID).append(" TEXT, ")
            .append(MEMBER_ID).append(" TEXT, ")
            .append(MEMBER_AFFILIATION).append(" INTEGER, ")
            .append(C_JSON).append(" TEXT)");

    /**
     * Column order here is the order SELECT * returns.
     */
    public static final StringBuilder CREATE_TABLE_MESSAGE = new StringBuilder()
            .append("CREATE TABLE IF NOT EXISTS ").append(T_MESSAGE).append(" (")
            .append(C_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
            .append(MSG_MSG_ID).append(" TEXT, ")
            .append(MSG_USER_ID).append(" TEXT, ")
            .append(MSG_GROUP_ID).append(" TEXT, ")
            .append(MSG_CONTENT).append(" TEXT, ")
            .append(MSG_MEDIA_TYPE).append(" INTEGER, ")
            .append(MSG_SEND_SUCCESS).append(" INTEGER, ")
            .append(MSG_DIRECTION).append(" INTEGER, ")
            .append(MSG_UNREAD).append(" INTEGER, ")
            .append(MSG_TIME_SPAN).append(" INTEGER, ")
            .append(MSG_TIME_TAG).append(" TEXT)");

    /**
     * DEFAULT 0 fills type only on inserts that leave it out.
     */
    public static final StringBuilder CREATE_TABLE_CHAT_MESSAGE = new StringBuilder()
            .append("CREATE TABLE IF NOT EXISTS ").append(T_CHAT_MESSAGE).append(" (")
            .append(C_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
            .append(CHAT_USER_ID).append(" TEXT, ")
            .append(CHAT_GROUP_ID).append(" TEXT, ")
            .append(CHAT_CONTENT).append(" TEXT, ")
            .append(CHAT_MEDIA_TYPE).append(" INTEGER, ")
            .append(CHAT_TIME).append(" TEXT, ")
            .append(CHAT_TYPE).append(" INTEGER DEFAULT 0)");

    /**
     * Only two columns; id is the primary key.
     */
    public static final StringBuilder CREATE_TABLE_CHAT_BG = new StringBuilder()
            .append("CREATE TABLE IF NOT EXISTS ").append(T_CHAT_BG).append(" (")
            .append(BG_ID).append(" TEXT PRIMARY KEY, ")
            .append(BG_PATH).append(" TEXT)");

    /**
     * create_time is INTEGER, so it sorts numerically.
     */
    public static final StringBuilder CREATE_TABLE_CHAT_REMIND = new StringBuilder()
            .append("CREATE TABLE IF NOT EXISTS ").append(T_CHAT_REMIND).append(" (")
            .append(C_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
            .append(REMIND_TYPE).append(" INTEGER, ")
            .append(REMIND_GID).append(" TEXT, ")
            .append(REMIND_UID).append(" TEXT, ")
            .append(REMIND_MSG_ID).append(" TEXT, ")
            .append(REMIND_CREATE_TIME).append(" INTEGER)");

    /**
     * time is INTEGER, so sorting by it orders numerically.
     */
    public static final StringBuilder CREATE_TABLE_CHAT_STICKY_ON_TOP = new StringBuilder()
            .append("CREATE TABLE IF NOT EXISTS ").append(T_CHAT_STICKY_ON_TOP).append(" (")
            .append(C_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
            .append(TOP_GID).append(" TEXT, ")
            .append(TOP_SID).append(" TEXT, ")
            .append(TOP_TIME).append(" INTEGER)");

    /**
     * Same id columns as the sticky table plus msg_id and media_type.
     */
    public static final StringBuilder CREATE_TABLE_CHAT_FILE_MSG = new StringBuilder()
            .append("CREATE TABLE IF NOT EXISTS ").append(T_CHAT_FILE_MSG).append(" (")
            .append(C_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
            .append(FILE_SID).append(" TEXT, ")
            .append(FILE_GID).append(" TEXT, ")
            .append(FILE_MSG_ID).append(" TEXT, ")
            .append(FILE_MEDIA_TYPE).append(" INTEGER, ")
            .append(FILE_CREATE_TIME).append(" INTEGER)");

    /**
     * version is TEXT, so comparing versions in SQL compares strings.
     */
    public static final StringBuilder TABLE_DATA_VERSION = new StringBuilder()
            .append("CREATE TABLE IF NOT EXISTS ").append(T_DATA_VERSION).append(" (")
            .append(VERSION_NAME).append(" TEXT PRIMARY KEY, ")
            .append(VERSION_VALUE).append(" TEXT)");

    /**
     * Rows are keyed by _id, so one user_id can appear in several rows.
     */
    public static final StringBuilder CREATE_TABLE_NEW_FRIEND = new StringBuilder()
            .append("CREATE TABLE IF NOT EXISTS ").append(T_NEW_FRIEND).append(" (")
            .append(C_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
            .append(NF_USER_ID).append(" TEXT, ")
            .append(NF_USERNAME).append(" TEXT, ")
            .append(NF_HEAD_URL).append(" TEXT, ")
            .append(NF_ROLE_ID).append(" INTEGER, ")
            .append(NF_REASON).append(" TEXT, ")
            .append(NF_STATUS).append(" INTEGER, ")
            .append(NF_DATE_STAMP).append(" TEXT, ")
            .append(NF_AGREED_DATE_STAMP).append(" TEXT, ")
            .append(NF_GROUP_ID).append(" TEXT, ")
            .append(NF_GROUP_APPROVAL).append(" TEXT)");

    /**
     * The only column is the TEXT primary key, so each user id appears once.
     */
    public static final StringBuilder TABLE_CONTACTS = new StringBuilder()
            .append("CREATE TABLE IF NOT EXISTS ").append(T_CONTACTS).append(" (")
            .append(CONTACTS_USER_ID).append(" TEXT PRIMARY KEY)");

    /**
     * Same column layout as info_center without the type column.
     */
    public static final StringBuilder TABLE_SYSTEM_NOTICE = new StringBuilder()
            .append("CREATE TABLE IF NOT EXISTS ").append(T_SYSTEM_NOTICE).append(" (")
            .append(C_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
            .append(NOTICE_TITLE).append(" TEXT, ")
            .append(NOTICE_CONTENT).append(" TEXT, ")
            .append(NOTICE_TIME).append(" TEXT, ")
            .append(NOTICE_UNREAD).append(" INTEGER)");

    /**
     * SQLite type names are case-insensitive, so the lowercase text of lessionId still gets TEXT
     * affinity.
     */
    public static final StringBuilder TABLE_MICROLESSON_UPLOAD_FILES = new StringBuilder()
            .append("CREATE TABLE IF NOT EXISTS ").append(T_MICROLESSON_UPLOAD_FILES).append(" (")
            .append(C_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
            .append(UPLOAD_DRAFT_ID).append(" INTEGER, ")
            .append(UPLOAD_FILE_PATH).append(" TEXT, ")
            .append(UPLOAD_PROGRESS).append(" INTEGER, ")
            .append(UPLOAD_STATUS).append(" INTEGER, ")
            .append(UPLOAD_LESSION_ID).append(" text)");

    /**
     * The full notification JSON is kept in json next to the column copies.
     */
    public static final StringBuilder TABLE_DATA_NOTIFICATIONDAO = new StringBuilder()
            .append("CREATE TABLE IF NOT EXISTS ").append(T_NOTIFICATION).append(" (")
            .append(C_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
            .append(NOTIFY_MODULE_ID).append(" INTEGER, ")
            .append(NOTIFY_TYPE).append(" text, ")
            .append(NOTIFY_TITLE).append(" text, ")
            .append(NOTIFY_PUSH_TIME).append(" text, ")
            .append(NOTIFY_SYSTEM_CONTENT).append(" text, ")
            .append(NOTIFY_PUSH_CONTENT).append(" text, ")
            .append(NOTIFY_ANSWER).append(" text, ")
            .append(NOTIFY_CONTENT_ID).append(" text, ")
            .append(NOTIFY_CONTENT_TYPE).append(" text, ")
            .append(NOTIFY_CONTENT_URL).append(" text, ")
            .append(NOTIFY_ACTIVITY_NAME).append(" text, ")
            .append(NOTIFY_CREATE_TIME).append(" text, ")
            .append(NOTIFY_START_TIME).append(" text, ")
            .append(NOTIFY_CONTENT).append(" text, ")
            .append(C_JSON).append(" text)");
}
