package com.bratanor.xst.model.submitjob;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratanor.xst.model.Class1Vo;
import com.bratanor.xst.model.MienCategoryTagVo;
import com.bratanor.xst.model.PublishMienVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布风采的后台任务.
 * <p>
 * 发布页面把内容, 可见范围, 标签和附件装进任务, 放在 Intent("ej") 里交给 SubmitJobService. 服务先上传附件
 * (视频只传第一个附件, 图片逐个上传), 把地址写回附件, 再调发布接口; 进度和结果按任务ID广播出去.
 */
public class PublishMienJob implements Parcelable {
    /**
     * 任务ID, 由 SubmitJobService 收到任务时按 startId 分配, 页面创建时为 0.
     */
    public int mId;
    public String mContent; // 风采内容
    /**
     * 全校可见时为学校ID, 这时 mClsList 为空; 指定班级可见时为 null.
     */
    public String mSchId;
    public List<Class1Vo> mClsList; // 可见的班级
    public List<MienCategoryTagVo> mTagList; // 标签
    public List<PublishMienVo> mAttachmentList; // 附件
    public boolean mVid; // true: 视频风采 false: 图片风采

    public PublishMienJob() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 列表用 writeList 写入, 元素是 Parcelable 或 Serializable 都可以.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mContent);
        dest.writeString(this.mSchId);
        dest.writeList(this.mClsList);
        dest.writeList(this.mTagList);
        dest.writeTypedList(this.mAttachmentList);
        dest.writeByte(this.mVid ? (byte) 1 : (byte) 0);
    }

    /**
     * 读取的顺序和 writeToParcel 写入的顺序一致.
     */
    protected PublishMienJob(Parcel in) {
        this.mId = in.readInt();
        this.mContent = in.readString();
        this.mSchId = in.readString();
        this.mClsList = new ArrayList<>();
        in.readList(this.mClsList, Class1Vo.class.getClassLoader());
        this.mTagList = new ArrayList<>();
        in.readList(this.mTagList, MienCategoryTagVo.class.getClassLoader());
        this.mAttachmentList = in.createTypedArrayList(PublishMienVo.CREATOR);
        this.mVid = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PublishMienJob> CREATOR = new Parcelable.Creator<PublishMienJob>() {
        @Override
        public PublishMienJob createFromParcel(Parcel source) {
            return new PublishMienJob(source);
        }

        @Override
        public PublishMienJob[] newArray(int size) {
            return new PublishMienJob[size];
        }
    };
}
