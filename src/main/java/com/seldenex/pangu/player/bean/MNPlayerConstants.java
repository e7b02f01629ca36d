package com.seldenex.pangu.player.bean;

/**
 * 播放器常量
 */
public class MNPlayerConstants {

    /**
     * 播放器类型，序号与布局属性 playertype 的取值一致：0 自研播放器，1 系统播放器（TextureView + MediaPlayer）
     */
    public enum PlayerType {
        Player_DRARANO,
        Player_TEXTURE
    }
}
