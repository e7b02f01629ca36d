/*
 * Holds one row of a question-and-answer thread, either a question or an answer, built in code and
 * passed between Android components as a Parcel. The public constructor sets the row kind, icon
 * flag, status, question ID and question text. It also takes the teacher flag from the current
 * user's role at that moment. Display helpers turn int codes into booleans: read and hidden both
 * mean the value 1, and the self-answer check also needs the teacher flag. writeToParcel and the
 * Parcel constructor must keep the same field order for rows to survive the round trip.
 */
package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bratanor.xst.data.CurrUserData;

// 答疑区的构造对象.
public class ParentMeetingResponsePackageVo implements Parcelable {
    private int questionId; // 问答提问的ID
    private String replyName; // 回复人的名字
    private int replyId; // 回复人的ID
    private String content; // 回复的内容.
    private int answerId; // 回复的ID.
    private int askQuestionsUserId; // 提问人的ID
    private String askQuestionsName; // 提问人的名字
    private String question; // 提问的问题.
    private boolean isTeacher;
    /**
     * Both shown constructors overwrite this, one from its argument and one from the Parcel;
     * isHide treats 1 as hidden.
     */
    private int status = 1; // 状态
    /**
     * Starts at 1, so a new row counts as read in getReaded until setIsRead changes it.
     */
    private int isRead = 1;
    private int isAnswer; // 是否有回答
    private boolean isQuestion; // 是问还是答
    private boolean isEnd; // 是否为列表的末尾
    private boolean showIcon; // 显示用户图标.
    private String name; // 显示名字.
    private boolean isMyQuestions; // 是否为自己的问题
    /**
     * An int flag from the caller; getIsMySelfAnswer counts only the value 1, and only for a
     * teacher.
     */
    private int isMySelfAnswer;
    /**
     * Not set directly; setIsMyAnswer derives it from two conditions.
     */
    private boolean isMyAnswer;
    /**
     * Set by the caller and carried through the Parcel; nothing in this class reads it.
     */
    private int position;

    /**
     * Calls setTeacher during construction, so getIsMySelfAnswer is correct as soon as the row
     * exists. The two setQuestion calls are different overloads: the boolean one marks the row as
     * a question, and the String one stores the question text. askQuestionsUserName is stored as
     * askQuestionsName; other fields keep Java defaults, except isRead and status.
     */
    public ParentMeetingResponsePackageVo(boolean mQuestion, boolean mShowIcon, int mStatus,
                                          int questionId, int mIsMySelfAnswer, String askQuestionsUserName, String question) {
        setShowIcon(mShowIcon);
        setStatus(mStatus);
        setQuestion(mQuestion);
        setQuestionId(questionId);
        setIsMySelfAnswer(mIsMySelfAnswer);
        setTeacher();
        setAskQuestionsName(askQuestionsUserName);
        setQuestion(question);
    }

    /**
     * True only when isRead is exactly 1; 0 or any other code counts as unread.
     */
    public boolean getReaded() {
        return isRead == 1;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isMyAnswer() {
        return isMyAnswer;
    }

    /**
     * Stores true only when both inputs are true, e.g. (true, false) gives false.
     */
    public void setIsMyAnswer(boolean isRound, boolean isAnswer) {
        this.isMyAnswer = isRound && isAnswer;
    }

    /**
     * isMyQuestion and setMyQuestion read and write this same field, so both getter and setter
     * pairs share one value.
     */
    public boolean isMyQuestions() {
        return isMyQuestions;
    }

    public void setMyQuestions(boolean myQuestions) {
        isMyQuestions = myQuestions;
    }

    /**
     * Needs both the teacher flag and an int flag of 1; a non-teacher with isMySelfAnswer 1 still
     * gets false.
     */
    public boolean getIsMySelfAnswer() {

        return isTeacher && isMySelfAnswer == 1;
    }

    public void setIsMySelfAnswer(int isMySelfAnswer) {
        this.isMySelfAnswer = isMySelfAnswer;
    }

    public boolean isTeacher() {
        return isTeacher;
    }

    /**
     * Reads the role from the CurrUserData singleton each time it runs, so the flag reflects the
     * user at construction time. A row rebuilt from a Parcel keeps the stored flag instead of
     * reading the role again.
     */
    public void setTeacher() {
        // 角色为2或5时视为老师
        isTeacher = CurrUserData.getInstance().getRoleId() == 2 || CurrUserData.getInstance().getRoleId() == 5;
    }

    public boolean isMyQuestion() {
        return isMyQuestions;
    }

    public void setMyQuestion(boolean myQuestions) {
        this.isMyQuestions = myQuestions;
    }

    /**
     * Appends a full-width colon for display, e.g. "abc" becomes "abc："; a null or empty name
     * yields an empty string, never null.
     */
    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name + "：";
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setQuestion(boolean question) {
        isQuestion = question;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getAnswerId() {
        return answerId;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public int getAskQuestionsUserId() {
        return askQuestionsUserId;
    }

    public void setAskQuestionsUserId(int askQuestionsUserId) {
        this.askQuestionsUserId = askQuestionsUserId;
    }

    public String getAskQuestionsName() {
        return askQuestionsName;
    }

    public void setAskQuestionsName(String askQuestionsName) {
        this.askQuestionsName = askQuestionsName;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * Status 1 means hidden; any other status shows the row.
     */
    public boolean isHide() {
        return status == 1;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }

    public boolean isQuestion() {
        return isQuestion;
    }

    public void setIsQuestion(boolean isQuestion) {
        this.isQuestion = isQuestion;
    }

    public boolean isEnd() {
        return isEnd ? true : false;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, ending with isRead. Adding or
     * moving a field in one method without the other shifts every later value.
     */
    protected ParentMeetingResponsePackageVo(Parcel in) {
        questionId = in.readInt();
        replyName = in.readString();
        replyId = in.readInt();
        content = in.readString();
        answerId = in.readInt();
        askQuestionsUserId = in.readInt();
        askQuestionsName = in.readString();
        question = in.readString();
        status = in.readInt();
        isAnswer = in.readInt();
        isQuestion = in.readByte() != 0;
        isEnd = in.readByte() != 0;
        showIcon = in.readByte() != 0;
        name = in.readString();
        isMyQuestions = in.readByte() != 0;
        isMySelfAnswer = in.readInt();
        isTeacher = in.readByte() != 0;
        isMyAnswer = in.readByte() != 0;
        position = in.readInt();
        isRead = in.readInt();
    }

    /**
     * Lets Android rebuild single rows and arrays of rows from a Parcel through the protected
     * constructor.
     */
    public static final Creator<ParentMeetingResponsePackageVo> CREATOR = new Creator<ParentMeetingResponsePackageVo>() {
        @Override
        public ParentMeetingResponsePackageVo createFromParcel(Parcel in) {
            return new ParentMeetingResponsePackageVo(in);
        }

        @Override
        public ParentMeetingResponsePackageVo[] newArray(int size) {
            return new ParentMeetingResponsePackageVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean goes out as one byte, 1 or 0, and is read back as true when nonzero.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(questionId);
        dest.writeString(replyName);
        dest.writeInt(replyId);
        dest.writeString(content);
        dest.writeInt(answerId);
        dest.writeInt(askQuestionsUserId);
        dest.writeString(askQuestionsName);
        dest.writeString(question);
        dest.writeInt(status);
        dest.writeInt(isAnswer);
        dest.writeByte((byte) (isQuestion ? 1 : 0));
        dest.writeByte((byte) (isEnd ? 1 : 0));
        dest.writeByte((byte) (showIcon ? 1 : 0));
        dest.writeString(name);
        dest.writeByte((byte) (isMyQuestions ? 1 : 0));
        dest.writeInt(isMySelfAnswer);
        dest.writeByte((byte) (isTeacher ? 1 : 0));
        dest.writeByte((byte) (isMyAnswer ? 1 : 0));
        dest.writeInt(position);
        dest.writeInt(isRead);
    }
}
