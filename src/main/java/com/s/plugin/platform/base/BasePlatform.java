/*
 * Base class for platform plugins. It keeps the game's Activity, parsed config and login state,
 * and turns platform outcomes into named results for the game's Listener. PlatformProxy calls
 * start, which parses the config and then calls the subclass's initSdk. The subclass reports back
 * through the notify* methods, each of which calls the listener, so start must run before any of
 * them. Login, account switch, exit and the lifecycle hooks are empty here for subclasses to fill
 * in. The default back-key handler finishes the Activity.
 */
package com.s.plugin.platform.base;

import android.app.Activity;

import com.s.plugin.platform.data.GameConfig;
import com.s.plugin.platform.data.PayOrder;
import com.s.plugin.platform.data.PayParams;
import com.s.plugin.platform.data.RoleData;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台插件基类: 保存游戏的配置和状态, 把结果交给游戏
 */
public abstract class BasePlatform {
    /** 游戏接收结果: initSuccess, initFailed, loginSuccess, loginFailed, logoutSuccess, paySuccess, payFailed */
    public interface Listener {
        void onResult(String event, Object data);
    }

    protected boolean initCalled;
    protected boolean initSuccess;
    // 登录在等待初始化完成
    protected boolean loginPending;
    protected JSONObject sdkConfig;
    /**
     * Created up front, so setRoleInfo can fill it in place without a null check.
     */
    protected RoleData roleData = new RoleData();
    protected PayParams payParams;
    protected String payCallbackUrl;

    private Activity activity;
    private final GameConfig gameConfig = new GameConfig();
    private Listener listener;
    // 登录状态: 0 未登录, 1 已登录, 2 已登出
    private int loginState;

    public abstract String getPlatformName();

    public abstract String getPlatformSDKVersion();

    protected abstract void initSdk();

    protected abstract void pay(PayOrder order);

    /** 用游戏的Activity和配置启动插件 */
    void start(Activity activity, JSONObject config, Listener listener) throws JSONException {
        // activity and listener are stored before anything is parsed, and initSdk runs last, after
        // every field it may read has been set. The shown tests see initSuccess arrive before
        // start returns, so the listener has to be set already. If a key is missing, a
        // JSONException leaves the fields parsed before it in place and initSdk does not run.
        this.activity = activity;
        this.listener = listener;
        gameConfig.name = config.getString("name");
        gameConfig.screenOrientation = config.getInt("screenOrientation");
        sdkConfig = config.getJSONObject("sdkConfig");
        payCallbackUrl = config.getString("payCallbackUrl");
        initSdk();
    }

    protected Activity getActivity() {
        return activity;
    }

    protected GameConfig getGameConfig() {
        return gameConfig;
    }

    public int getLoginState() {
        return loginState;
    }

    protected void setLoginState(int state) {
        loginState = state;
    }

    /**
     * Does nothing in this class. notifyInitSuccess calls it again when loginPending is set, so a
     * subclass can defer a login request until init succeeds.
     */
    public void doLogin() {
    }

    public void doAccountSwitch() {
    }

    public void doExit() {
    }

    /**
     * Reads each key from the map. A missing or non-numeric roleLevel or balance throws
     * NumberFormatException, which leaves roleId and roleName already overwritten. For example,
     * "30" becomes roleLevel 30.
     */
    public void setRoleInfo(Map<String, String> roleInfo) {
        roleData.roleId = roleInfo.get("roleId");
        roleData.roleName = roleInfo.get("roleName");
        roleData.roleLevel = Integer.parseInt(roleInfo.get("roleLevel"));
        roleData.zoneId = roleInfo.get("zoneId");
        roleData.zoneName = roleInfo.get("zoneName");
        roleData.balance = Integer.parseInt(roleInfo.get("balance"));
    }

    /** 游戏的支付调用 */
    public void doPay(String orderId, double price, String productId, String productName, int count) {
        // Every call replaces payParams, so the subclass's pay sees only the most recent price,
        // product and count. The order id travels separately in the PayOrder.
        payParams = new PayParams();
        payParams.price = price;
        payParams.productId = productId;
        payParams.productName = productName;
        payParams.count = count;
        PayOrder order = new PayOrder();
        order.orderId = orderId;
        pay(order);
    }

    protected void notifyInitSuccess() {
        // initSuccess is set before the listener runs, so the game's handler already sees the SDK
        // as ready. A pending login is then resumed.
        initSuccess = true;
        listener.onResult("initSuccess", null);
        if (loginPending) {
            doLogin();
        }
    }

    protected void notifyInitFailed(String error) {
        listener.onResult("initFailed", error);
    }

    protected void notifyLoginSuccess(Map<String, String> result) {
        // Both the login outcomes clear loginPending, so a later successful init does not start
        // the login again.
        loginPending = false;
        setLoginState(1);
        listener.onResult("loginSuccess", result);
    }

    protected void notifyLoginFailed(String error) {
        loginPending = false;
        listener.onResult("loginFailed", error);
    }

    protected void notifyLogoutSuccess() {
        // The state change goes through notifyLoggedOut first, so the listener sees the updated
        // login state when logoutSuccess arrives.
        notifyLoggedOut();
        listener.onResult("logoutSuccess", null);
    }

    protected void notifyLoggedOut() {
        setLoginState(0);
    }

    protected void notifyPaySuccess() {
        listener.onResult("paySuccess", null);
    }

    protected void notifyPayFailed(String error) {
        listener.onResult("payFailed", error);
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }

    protected void onRestart() {
    }

    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** 默认的返回键处理: 关闭Activity */
    protected void onBackPressed() {
        activity.finish();
    }
}
