/*
 * Mutable push settings: the public preset fields are the requested values, while width, height
 * and the other private fields hold what is actually applied, read through getters.
 */
package com.seldenex.pangu.player.bean;

/**
 * 推流参数：预设采集尺寸、帧率、码率，以及实际采用的尺寸、画面方向、美颜等级和静音状态
 */
public class MNLivePushConfig {

    /**
     * 预设采集宽度，实际宽度取摄像头支持的与预设面积最接近的尺寸
     */
    public int preW = 1280;
    /**
     * 预设采集高度
     */
    public int preH = 720;
    /**
     * 帧率
     */
    public int fps = 20;
    /**
     * 视频码率（kbps）
     */
    public int kbps = 1000;

    /**
     * Field initializers run in order, so width starts at preW's 1280; changing preW later leaves
     * width unchanged until setWidth is called.
     */
    private int width = preW;
    private int height = preH;
    /**
     * 画面旋转角度，竖屏推流为90
     */
    private int picOrientation = 90;
    /**
     * 美颜等级，0 为关闭
     */
    private int appearanceLevel = 0;
    /**
     * 1 静音，0 不静音
     */
    private int audioMute = 0;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPicOrientation() {
        return picOrientation;
    }

    public int getAppearanceLevel() {
        return appearanceLevel;
    }

    public void setAppearanceLevel(int appearanceLevel) {
        this.appearanceLevel = appearanceLevel;
    }

    public void setAudioMute(int audioMute) {
        this.audioMute = audioMute;
    }
}
