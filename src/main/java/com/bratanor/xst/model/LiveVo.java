/*
 * Represents one live stream: its RTMP address and id, channel and class names, and the server
 * time, next start time and allowed watching windows. Gson fills the string forms of the times,
 * and the getters parse them into Date objects on first use and cache the results, using
 * DateUtil.SDF. Parsing failures are logged and not thrown, so callers can receive null or an
 * empty list. Only the five identity strings go through the Parcel, so a rebuilt copy has null
 * times, a null live entry and 0 for the flags.
 */
package com.bratanor.xst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.bratanor.util.DateUtil;
import com.bratanor.util.L;
import com.bratanor.util.ListUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LiveVo implements Parcelable {
    @SerializedName("rtmp")
    private String mRtmpUrl;//rtmp流
    @SerializedName("rtmpId")
    private String mRtmpId;
    @SerializedName("channelName")
    private String mName;
    @SerializedName("className")
    private String mClsName;
    @SerializedName("classId")
    private String mClsId;
    @SerializedName("serviceTime")
    private String mStrServiceTime;
    /**
     * Parsed cache of mStrServiceTime. Gson does not fill it because it has no serialized name.
     */
    private Date mServiceTime;
    @SerializedName("nextStartTime")
    private String mStrNextStartTime;
    private Date mNextStartTime;
    @SerializedName("watchTimeList")
    private List<String> mStrWatchTimeList;
    /**
     * Cache built from mStrWatchTimeList on the first getWatchTimeList call, and kept after that.
     */
    private List<Date> mWatchTimeList;
    @SerializedName("nvrInfo")
    public NvrInfoVo mLiveInfo;
    @SerializedName("type")
    public int mType;//直播模式
    @SerializedName("isSpeak")
    public int mSpeak;//是否能发言

    public String getName() {
        return mName;
    }

    public String getRtmpUrl() {
        return mRtmpUrl;
    }

    public String getClsName() {
        return mClsName;
    }

    public String getClsId() {
        return mClsId;
    }

    /**
     * 把"开始-结束"形式的观看时段拼上服务器时间的日期, 依次放入开始和结束时间
     */
    public List<Date> getWatchTimeList() {
        // The list is created before any parsing is tried. If parsing fails or gives nothing, the
        // empty or partial list is still cached, and later calls do not retry.
        if (mWatchTimeList == null) {
            mWatchTimeList = new ArrayList<>();
            // Without watch windows or a parsable server time, the result stays an empty list.
            if (!ListUtils.isEmpty(mStrWatchTimeList) && getServiceTime() != null) {
                try {
                    String strServiceTime = DateUtil.format(getServiceTime(), DateUtil.SDF);
                    // Formats the server time, then keeps the text before the first space as the
                    // date that every window is attached to.
                    String tmpDate = strServiceTime.split(" ")[0];
                    String startStr;
                    String endStr;
                    for (String strWatchTime : mStrWatchTimeList) {
                        // Each entry "A-B" adds two Dates, date+" "+A then date+" "+B. The list is
                        // therefore twice as long, with starts at even indexes and ends at odd
                        // ones. An entry with no "-" throws at times[1], which stops the loop and
                        // keeps only the pairs added before it.
                        String[] times = strWatchTime.split("-");
                        startStr = tmpDate + " " + times[0];
                        mWatchTimeList.add(DateUtil.parse(startStr, DateUtil.SDF));
                        endStr = tmpDate + " " + times[1];
                        mWatchTimeList.add(DateUtil.parse(endStr, DateUtil.SDF));
                    }
                } catch (Exception e) {
                    // Any exception ends the whole loop; the list keeps whatever was added before
                    // the error.
                    L.e("LiveVo", "getWatchTimeList()", e);
                }
            }
        }
        return mWatchTimeList;
    }

    public Date getServiceTime() {
        // The cache test is on null, so a failed parse leaves null and the parse is tried again on
        // the next call.
        if (mServiceTime == null) {
            try {
                mServiceTime = DateUtil.parse(mStrServiceTime, DateUtil.SDF);
            } catch (Exception e) {
                L.e("LiveVo", "getServiceTime()", e);
            }
        }
        return mServiceTime;
    }

    public Date getNextStartTime() {
        if (mNextStartTime == null) {
            try {
                mNextStartTime = DateUtil.parse(mStrNextStartTime, DateUtil.SDF);
            } catch (Exception e) {
                L.e("LiveVo", "getNextStartTime()", e);
            }
        }
        return mNextStartTime;
    }

    /**
     * Builds a stream known only by its RTMP id; every other field stays null or 0.
     */
    public LiveVo(String rtmpId) {
        this.mRtmpId = rtmpId;
    }

    public LiveVo(String rtmpUrl, String rtmpId, String name) {
        this.mRtmpUrl = rtmpUrl;
        this.mRtmpId = rtmpId;
        this.mName = name;
    }

    /**
     * Shows only the URL and id; the other fields are not included.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("rtmpUrl=").append(mRtmpUrl)
                .append(", rtmpId=").append(mRtmpId);
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes just the URL, id, name, class name and class id. Times, watch windows, the live
     * entry, type and speak flag are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mRtmpUrl);
        dest.writeString(this.mRtmpId);
        dest.writeString(this.mName);
        dest.writeString(this.mClsName);
        dest.writeString(this.mClsId);
    }

    protected LiveVo(Parcel in) {
        this.mRtmpUrl = in.readString();
        this.mRtmpId = in.readString();
        this.mName = in.readString();
        this.mClsName = in.readString();
        this.mClsId = in.readString();
    }

    /**
     * Android uses this creator to rebuild LiveVo values from a Parcel.
     */
    public static final Parcelable.Creator<LiveVo> CREATOR = new Parcelable.Creator<LiveVo>() {
        @Override
        public LiveVo createFromParcel(Parcel source) {
            return new LiveVo(source);
        }

        @Override
        public LiveVo[] newArray(int size) {
            return new LiveVo[size];
        }
    };
}
