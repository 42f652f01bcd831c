/*
 * Entry point of the plugin for the game. It creates the platform instance, starts it with the
 * game's Activity, parsed config and listener, and then forwards each Activity event it receives
 * to the platform's method of the same name. It keeps no state of its own.
 */
package com.s.plugin.platform.base;

import android.app.Activity;

import com.s.plugin.platform.SPlatformWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件入口: 游戏的Activity创建它, 它创建平台并启动, 再把Activity的事件转给平台
 */
public final class PlatformProxy {
    public final BasePlatform platform = new SPlatformWrapper();

    /** config: {name, screenOrientation, payCallbackUrl, sdkConfig: {appId, appKey}} */
    public PlatformProxy(Activity activity, String config, BasePlatform.Listener listener) throws JSONException {
        // The platform is created in the field initializer, which runs before this body, so start
        // always gets a non-null platform. Both the JSON parse and start can throw JSONException.
        platform.start(activity, new JSONObject(config), listener);
    }

    public void onResume() {
        platform.onResume();
    }

    public void onPause() {
        platform.onPause();
    }

    public void onStop() {
        platform.onStop();
    }

    public void onDestroy() {
        platform.onDestroy();
    }

    public void onRestart() {
        platform.onRestart();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        platform.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onBackPressed() {
        platform.onBackPressed();
    }
}
