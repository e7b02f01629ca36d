/*
 * Holds one assessment record (dates, times, comment text, teacher id and name, and a numeric id)
 * and passes it between Android components as a Parcelable. Lesson time and content fall back to
 * assessTime and comment when their own field is null, while comment and teacher name read as
 * empty strings instead of null. The parcel constructor and writeToParcel must keep the same field
 * order.
 */
package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AssessNodeVo implements Parcelable {

    String assessDate;
    String lessonTime;
    String assessTime;
    String comment;
    String comtent;
    String teacherId;
    String teacherName;
    int id;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    // Falls back to the assessment time when no lesson time is set
    public String getLessonTime() {
        if (lessonTime == null) {
           return  assessTime;
        }
        return lessonTime;
    }

    /**
     * Leaves assessDate, assessTime and comment null, so the getter fallbacks return null unless
     * setters fill them later.
     */
    public AssessNodeVo(String lessonTime, String comtent, String teacherName, String teacherId, int id) {
        this.lessonTime = lessonTime;
        this.comtent=comtent;
        this.teacherName = teacherName;
        this.teacherId=teacherId;
        this.id=id;
    }

    /**
     * Leaves id at 0 and teacherId null.
     */
    public AssessNodeVo(String lessonTime, String comtent, String teacherName) {
        this.lessonTime = lessonTime;
        this.comtent=comtent;
        this.teacherName = teacherName;
    }

    public String getAssessDate() {
        return assessDate;
    }

    public void setAssessDate(String assessDate) {
        this.assessDate = assessDate;
    }

    public String getAssessTime() {
        return assessTime;
    }

    public void setAssessTime(String assessTime) {
        this.assessTime = assessTime;
    }


    // Falls back to the comment when no content is set
    public String getComtent() {
        // Reads the comment field directly rather than getComment, so with both comtent and
        // comment null this returns null, not "".
        if (comtent == null) {
            return comment;
        }
        return comtent;
    }

    public void setComtent(String comtent) {
        this.comtent = comtent;
    }


    public void setLessonTime(String lessonTime) {
        this.lessonTime = lessonTime;
    }



    public String getComment() {
        if(comment==null){
            return "";
        }
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTeacherName() {
        if(teacherName==null){
            return "";
        }
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    @Override
    public String toString() {
        return "AssessNodeVo{" +
                "assessDate='" + assessDate + '\'' +
                ", lessonTime='" + lessonTime + '\'' +
                ", assessTime='" + assessTime + '\'' +
                ", comment='" + comment + '\'' +
                ", comtent='" + comtent + '\'' +
                ", teacherId='" + teacherId + '\'' +
                ", teacherName='" + teacherName + '\'' +
                ", id=" + id +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero says the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The seven strings come first and the int last; this order is the wire format the Parcel
        // constructor reads back.
        dest.writeString(this.assessDate);
        dest.writeString(this.lessonTime);
        dest.writeString(this.assessTime);
        dest.writeString(this.comment);
        dest.writeString(this.comtent);
        dest.writeString(this.teacherId);
        dest.writeString(this.teacherName);
        dest.writeInt(this.id);
    }

    /**
     * Reads must mirror writeToParcel exactly, since all seven strings share one type and a
     * swapped pair would silently exchange values rather than fail.
     */
    protected AssessNodeVo(Parcel in) {
        this.assessDate = in.readString();
        this.lessonTime = in.readString();
        this.assessTime = in.readString();
        this.comment = in.readString();
        this.comtent = in.readString();
        this.teacherId = in.readString();
        this.teacherName = in.readString();
        this.id = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel,
     * including arrays via newArray.
     */
    public static final Creator<AssessNodeVo> CREATOR = new Creator<AssessNodeVo>() {
        @Override
        public AssessNodeVo createFromParcel(Parcel source) {
            return new AssessNodeVo(source);
        }

        @Override
        public AssessNodeVo[] newArray(int size) {
            return new AssessNodeVo[size];
        }
    };
}
