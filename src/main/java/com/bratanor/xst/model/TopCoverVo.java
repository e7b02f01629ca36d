/*
 * Wraps a list of cover entries; each CoverList entry holds only one cover image address, and both
 * are read through getters.
 */
package com.bratanor.xst.model;

import java.util.List;

/**
 * 微小空间的封面 (homepage!getTop3CoverList).
 */
public class TopCoverVo {
    private List<CoverList> coverList; // 最新的三个封面

    public List<CoverList> getCoverList() {
        return coverList;
    }

    public static class CoverList {
        private String coverUrl; // 封面

        public String getCoverUrl() {
            return coverUrl;
        }
    }
}
