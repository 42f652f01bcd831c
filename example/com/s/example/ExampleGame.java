/*
 * Starts the platform plugin from a game Activity and prints each result it reports. onCreate
 * builds a PlatformProxy, which parses CONFIG and starts the platform. Every later lifecycle
 * callback, the permission result and the back key are handed to the proxy after the Activity's
 * own handling. Because onCreate creates the proxy and the later callbacks dereference it,
 * onCreate must succeed before any of them runs. The nested Start test runs the whole flow under
 * Robolectric and then logs in.
 */
package com.s.example;

import android.app.Activity;
import android.os.Bundle;

import com.s.plugin.platform.base.BasePlatform;
import com.s.plugin.platform.base.PlatformProxy;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * 示例游戏: 启动插件, 转发Activity的事件, 打印收到的每个结果
 */
public class ExampleGame extends Activity {
    /**
     * The keys are unquoted and the values use single quotes, which org.json's lenient parser
     * accepts. PlatformProxyTest reuses this string and edits parts of it with replace, so
     * changing its exact text can break those tests.
     */
    public static final String CONFIG = "{name: 'Example', screenOrientation: 0, payCallbackUrl: 'http://localhost/pay',"
            + " sdkConfig: {appId: '1001', appKey: 'example-key'}}";

    public PlatformProxy proxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The listener prints each result as "event" or "event data", for example "game got
            // loginFailed loginCancelled".
            proxy = new PlatformProxy(this, CONFIG, new BasePlatform.Listener() {
                @Override
                public void onResult(String event, Object data) {
                    System.out.println("game got " + event + (data == null ? "" : " " + data));
                }
            });
        } catch (JSONException e) {
            // A bad config stops creation of the Activity, because every later callback uses proxy
            // and would otherwise hit a null.
            throw new RuntimeException(e);
        }
        System.out.println("game started with " + proxy.platform.getPlatformName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        proxy.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        proxy.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        proxy.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        proxy.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        proxy.onRestart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        proxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * super.onBackPressed is not called, so the Activity's default finish never runs; the platform
     * alone decides what the back key does.
     */
    @Override
    public void onBackPressed() {
        // 返回键交给插件
        proxy.onBackPressed();
    }

    /** 在Robolectric中启动示例游戏并登录: mvn -q test -Dtest='ExampleGame$Start' */
    @RunWith(RobolectricTestRunner.class)
    public static class Start {
        @Test
        public void start() {
            // Sends Android Log output to the console, so the platform's log lines appear next to
            // the printed results.
            ShadowLog.stream = System.out;
            // setup() takes the Activity through create, start and resume, so the platform is
            // started and init has run before doLogin is called.
            Robolectric.buildActivity(ExampleGame.class).setup().get().proxy.platform.doLogin();
        }
    }
}
