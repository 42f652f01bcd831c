/*
 * Tests each platform job the way a game drives it. start builds a Robolectric Activity and a
 * PlatformProxy whose listener flattens every result into results as "event" or "event data". The
 * SDK's calls are read back from the log lines under the tag ZCProxy. The asserts check the order
 * of results and log lines, so every results.get(n) index assumes initSuccess comes first from
 * start.
 */
package com.s.plugin.platform.base;

import static org.junit.Assert.*;
import static com.s.example.ExampleGame.CONFIG;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.s.example.ExampleGame;
import com.zhengchong.zcgamesdk.ZCProxy;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Each job, started as a game starts it. */
@RunWith(RobolectricTestRunner.class)
public class PlatformProxyTest {
    /**
     * Shared by every start call within one test, so a second start appends to the same list.
     */
    private final List<String> results = new ArrayList<String>();
    private Activity activity;

    private BasePlatform start(String config) throws JSONException {
        // A new Activity is built for each start, and the field keeps only the last one; the exit
        // test checks it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new PlatformProxy(activity, config, new BasePlatform.Listener() {
            @Override
            public void onResult(String event, Object data) {
                results.add(data == null ? event : event + " " + data);
            }
        }).platform;
    }

    /**
     * Collects, in order, the messages logged under the tag ZCProxy during the current test.
     */
    private static List<String> sdkLog() {
        List<String> log = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ZCProxy")) {
            log.add(item.msg);
        }
        return log;
    }

    private static Map<String, String> role() {
        Map<String, String> role = new HashMap<String, String>();
        role.put("roleId", "r1");
        role.put("roleName", "Hero");
        role.put("roleLevel", "30");
        role.put("zoneId", "1");
        role.put("zoneName", "S1");
        role.put("balance", "500");
        return role;
    }

    @Test
    public void identity() throws Exception {
        BasePlatform platform = start(CONFIG);
        assertEquals("kepan", platform.getPlatformName());
        assertEquals("1.7.0", platform.getPlatformSDKVersion());
    }

    /**
     * Orientation 0 reaches the SDK as dir=0 and orientation 6 as dir=1. Both starts share one log
     * and one results list, so each holds two entries.
     */
    @Test
    public void startInitsSdkWithOrientationZeroOrOne() throws Exception {
        start(CONFIG);
        start(CONFIG.replace("screenOrientation: 0", "screenOrientation: 6"));
        assertEquals(Arrays.asList("init 1001 dir=0", "init 1001 dir=1"), sdkLog());
        assertEquals(Arrays.asList("initSuccess", "initSuccess"), results);
    }

    /**
     * An empty appKey fails init with the SDK's message behind the ErrorCodes prefix. After a key
     * is put into sdkConfig directly, doLogin is expected to re-run init, then log in, and clear
     * loginPending. A config with appKey renamed to key is expected to report initFailed with
     * org.json's "No value for appKey" message rather than throw from start.
     */
    @Test
    public void failedInitCarriesMessageAndLoginRetriesItThenGoesOn() throws Exception {
        BasePlatform platform = start(CONFIG.replace("example-key", ""));
        assertEquals(Arrays.asList("initFailed initFailed: appId or appKey is empty"), results);
        platform.sdkConfig.put("appKey", "fixed");
        platform.doLogin();
        assertEquals("initSuccess", results.get(1));
        assertTrue(results.get(2).startsWith("loginSuccess"));
        assertFalse(platform.loginPending);
        start(CONFIG.replace("appKey", "key"));
        assertEquals("initFailed initFailed: No value for appKey", results.get(3));
    }

    @Test
    public void loginHandsUserToGame() throws Exception {
        BasePlatform platform = start(CONFIG);
        platform.doLogin();
        // The user map's toString must hold a non-empty uid and the username guest.
        assertTrue(results.get(1).matches("loginSuccess \\{uid=.+, username=guest\\}"));
        assertEquals(1, platform.getLoginState());
    }

    @Test
    public void loginFailureAndCancelsGiveTheirCodes() throws Exception {
        start(CONFIG);
        // Calls the SDK's receiver directly. Login failure and cancel both arrive as loginFailed
        // and differ only in the ErrorCodes data; a pay cancel arrives as payFailed with
        // payCancelled.
        ZCProxy.receiver.onZCLoginFailed("error");
        ZCProxy.receiver.onZCLoginCancel("closed");
        ZCProxy.receiver.onZCPayCancel();
        assertEquals(Arrays.asList("initSuccess", "loginFailed loginFailed", "loginFailed loginCancelled",
                "payFailed payCancelled"), results);
    }

    @Test
    public void accountSwitchLogsOutThenReopensLoginAfterTwoSeconds() throws Exception {
        BasePlatform platform = start(CONFIG);
        platform.doLogin();
        platform.doAccountSwitch();
        // Index 2 follows initSuccess and the first loginSuccess.
        assertEquals("logoutSuccess", results.get(2));
        assertEquals(2, platform.getLoginState());
        // Idling 1999 ms adds no result and one more millisecond brings the new loginSuccess,
        // which pins the relogin delay at 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertEquals(3, results.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(results.get(3).startsWith("loginSuccess"));
        assertEquals(1, platform.getLoginState());
    }

    @Test
    public void payHandsRoleWholePriceAndCallbackToSdk() throws Exception {
        BasePlatform platform = start(CONFIG);
        platform.setRoleInfo(role());
        platform.doPay("o1", 6.99, "p1", "Gems", 2);
        // A price of 6.99 reaches the SDK as order_amount=6, the whole part. The callback is the
        // config's payCallbackUrl.
        assertTrue(sdkLog().contains("startPay {zone=S1, zone_id=1, role=Hero, role_id=r1, order=o1, order_amount=6,"
                + " product_id=p1, product_name=Gems, product_quantity=2, callback=http://localhost/pay}"));
        // ZCProxy.paid is static, so finally resets it to keep it from leaking into later tests.
        // The unpaid first order gives payFailed and this one gives paySuccess.
        ZCProxy.paid = true;
        try {
            platform.doPay("o2", 1, "p1", "Gems", 1);
        } finally {
            ZCProxy.paid = false;
        }
        assertEquals(Arrays.asList("initSuccess", "payFailed payFailed", "paySuccess"), results);
    }

    @Test
    public void roleReportCarriesGameName() throws Exception {
        start(CONFIG).setRoleInfo(role());
        // The role report adds game_name, taken from the config's name, to the role fields.
        assertTrue(sdkLog().contains("reportRoleInfo {role=Hero, role_id=r1, game_name=Example, zone=S1, zone_id=1,"
                + " role_level=30, balance=500}"));
    }

    @Test
    public void exitFinishesActivityAndEndsProcessWithZero() throws Exception {
        BasePlatform platform = start(CONFIG);
        // System.exit would end the test JVM: the exit is caught here instead
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                throw new SecurityException("exit " + code);
            }
        });
        try {
            platform.doExit();
            fail();
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removed again so later tests run without it, even when the assert fails.
            System.setSecurityManager(null);
        }
        // doExit is also expected to finish the Activity before it exits.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void activityEventsReachSdkAndBackPressGoesToSdkAlone() {
        // Uses ExampleGame itself, so its own forwarding is covered too. Each lifecycle step must
        // show up once in the SDK log in call order, and the back key must reach the SDK without
        // finishing the Activity.
        ActivityController<ExampleGame> game = Robolectric.buildActivity(ExampleGame.class).setup();
        game.pause().stop().restart().resume();
        game.get().onRequestPermissionsResult(7, new String[] {"android.permission.CAMERA"}, new int[] {0});
        game.get().onBackPressed();
        assertFalse(game.get().isFinishing());
        game.pause().stop().destroy();
        assertEquals(Arrays.asList("init 1001 dir=0", "onZCResume", "onZCPause", "onZCStop", "onZCRestart", "onZCResume",
                "onZCRequestPermissionsResult 7 [android.permission.CAMERA]", "onZCBackPressed", "onZCPause", "onZCStop",
                "onZCDestroy"), sdkLog());
    }
}
