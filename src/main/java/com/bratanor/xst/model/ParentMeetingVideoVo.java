/*
 * Holds the live stream or the replay of a parent meeting. pmStatus decides which fields matter:
 * liveUrl for 1 or 2, and url with coverUrl for any other non-zero value.
 */
package com.bratanor.xst.model;

import java.util.List;

/**
 * 家长会的直播或回放.
 */
public class ParentMeetingVideoVo {
    private String serviceTime; // 服务器时间 yyyy-MM-dd HH:mm:ss
    private PlayParentsMeet data; // 家长会的直播 / 回放

    public String getServiceTime() {
        return serviceTime;
    }

    public PlayParentsMeet getData() {
        return data;
    }

    public static class PlayParentsMeet {
        private int id; // 家长会ID
        private int pmStatus; // 0:没有数据 1,2:直播 其它:回放
        /**
         * ParentMeetingListVo keeps startTime as a long, but here the milliseconds are text. Parse
         * it with Long.parseLong before comparing it with other times.
         */
        private String startTime; // 开始时间(毫秒)
        private List<LiveUrlBean> liveUrl; // 直播地址
        private String url; // 回放地址
        private String coverUrl; // 回放封面

        public int getId() {
            return id;
        }

        public int getPmStatus() {
            return pmStatus;
        }

        public String getStartTime() {
            return startTime;
        }

        public List<LiveUrlBean> getLiveUrl() {
            return liveUrl;
        }

        public String getUrl() {
            return url;
        }

        public String getCoverUrl() {
            return coverUrl;
        }
    }
}
