/*
 * Builds the strings handed to the game as failure data. Only initFailed carries a message, with a
 * prefix: initFailed("x") gives "initFailed: x".
 */
package com.s.plugin.platform.data;

/**
 * 错误码: 交给游戏的失败结果
 */
public final class ErrorCodes {
    public static String initFailed(String msg) {
        return "initFailed: " + msg;
    }

    public static String loginFailed() {
        return "loginFailed";
    }

    public static String loginCancelled() {
        return "loginCancelled";
    }

    public static String payFailed() {
        return "payFailed";
    }

    public static String payCancelled() {
        return "payCancelled";
    }
}
