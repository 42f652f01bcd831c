/*
 * Holds the game name and screen orientation that start reads from the config.
 */
package com.s.plugin.platform.data;

/**
 * 游戏配置
 */
public class GameConfig {
    public String name;
    public int screenOrientation;
}
