/*
 * Holds one opening clip for a micro lesson. It has no setters, so a parser must set the fields
 * directly by their names.
 */
package com.bratanor.xst.model;

/**
 * 微课的片头.
 */
public class OpeningVo {
    private int openingId; // 片头ID
    private String openingTitle; // 片头名称
    private String openingCoverUrl; // 片头封面

    public int getOpeningId() {
        return openingId;
    }

    public String getOpeningTitle() {
        return openingTitle;
    }

    public String getOpeningCoverUrl() {
        return openingCoverUrl;
    }
}
