package com.s.plugin.platform.data;

/**
 * 游戏配置
 */
public class GameConfig {
    public String name;
    /** 屏幕方向: 0 横屏, 其它 竖屏 */
    public int screenOrientation;
}
