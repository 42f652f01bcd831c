// Stand-in for the channel SDK, a sign-in and billing service that no registry serves (see README).
package com.zhengchong.zcgamesdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.zhengchong.zcgamesdk.minterface.ZCSDKEventReceiver;
import com.zhengchong.zcgamesdk.model.GameRoleInfo;
import com.zhengchong.zcgamesdk.model.PayInfo;
import com.zhengchong.zcgamesdk.model.SubAccount;

import java.util.Arrays;
import java.util.UUID;

public final class ZCProxy {
    private static final String TAG = "ZCProxy";
    private static final String GUEST_ID = UUID.randomUUID().toString();

    /** The receiver handed to init; a test may call it as the SDK's user would */
    public static ZCSDKEventReceiver receiver;
    /** Every pay answers unpaid; only a test sets this. */
    public static boolean paid;

    public static void init(Activity activity, String appId, String appKey, int dir, ZCSDKEventReceiver r) {
        receiver = r;
        Log.i(TAG, "init " + appId + " dir=" + dir);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            r.onZCInitFailed("appId or appKey is empty");
        } else {
            r.onZCInitSuccess();
        }
    }

    public static void startLogin(Activity activity) {
        receiver.onZCLoginSuccess(new SubAccount(GUEST_ID, "guest"));
    }

    public static void startPay(Activity activity, PayInfo info) {
        Log.i(TAG, "startPay " + info.values);
        if (paid) {
            receiver.onZCPaySuccess();
        } else {
            receiver.onZCPayFailed("unpaid");
        }
    }

    public static void exitLogin(Activity activity) {
        receiver.onZCLogoutSuccess();
    }

    public static void exitApp(Activity activity) {
        receiver.onZCSDKExit();
    }

    public static void reportRoleInfo(Activity activity, GameRoleInfo info) {
        Log.i(TAG, "reportRoleInfo " + info.values);
    }

    public static void onZCResume() {
        Log.i(TAG, "onZCResume");
    }

    public static void onZCPause() {
        Log.i(TAG, "onZCPause");
    }

    public static void onZCStop() {
        Log.i(TAG, "onZCStop");
    }

    public static void onZCDestroy() {
        Log.i(TAG, "onZCDestroy");
    }

    public static void onZCRestart() {
        Log.i(TAG, "onZCRestart");
    }

    public static void onZCRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onZCRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions));
    }

    public static void onZCBackPressed(Activity activity) {
        Log.i(TAG, "onZCBackPressed");
    }
}
