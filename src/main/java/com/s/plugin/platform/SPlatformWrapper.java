/*
 * Adapts the shared platform base to a third-party game SDK reached through ZCProxy. initSdk
 * registers one event receiver on the UI thread, and that receiver turns the SDK's init, login,
 * logout, pay and exit callbacks into the base class's notify calls. doLogin starts init when the
 * SDK has not yet initialized successfully. pay and setRoleInfo build SDK request objects from the
 * base's roleData, payParams and game config. Activity lifecycle, permission and back-press events
 * are forwarded to the SDK, in all but one case after the base handling.
 */
package com.s.plugin.platform;

import android.os.Handler;
import android.os.Looper;

import com.s.plugin.platform.base.BasePlatform;
import com.s.plugin.platform.data.ErrorCodes;
import com.s.plugin.platform.data.PayOrder;
import com.zhengchong.zcgamesdk.ZCProxy;
import com.zhengchong.zcgamesdk.minterface.ZCSDKEventReceiver;
import com.zhengchong.zcgamesdk.model.GameRoleInfo;
import com.zhengchong.zcgamesdk.model.PayInfo;
import com.zhengchong.zcgamesdk.model.SubAccount;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 平台SDK封装
 */
public final class SPlatformWrapper extends BasePlatform {
    @Override
    public String getPlatformName() {
        return "kepan";
    }

    @Override
    public String getPlatformSDKVersion() {
        return "1.7.0";
    }

    @Override
    protected void initSdk() {
        // Returns early only when an earlier init was both started and succeeded; a failed or
        // still-pending init falls through and registers the SDK again.
        if (initCalled && initSuccess) {
            return;
        }
        initCalled = true;
        
        // The SDK init call and its receiver are set up on the UI thread, so initSdk can be called
        // from any thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 屏幕方向: 配置为0时传0, 否则传1
                    int dir = getGameConfig().screenOrientation == 0 ? 0 : 1;
                    // A missing appId or appKey throws before init runs and is reported as an init failure.
                    ZCProxy.init(getActivity(), sdkConfig.getString("appId"), sdkConfig.getString("appKey"), dir, new ZCSDKEventReceiver() {
                        @Override
                        public void onZCSDKExit() {
                            // Finishing the activity and then ending the process with
                            // System.exit(0) means nothing in the app runs after the SDK confirms
                            // exit.
                            getActivity().finish();
                            System.exit(0);
                        }

                        @Override
                        public void onZCPaySuccess() {
                            notifyPaySuccess();
                        }

                        @Override
                        public void onZCPayFailed(String msg) {
                            // The SDK's failure message is dropped; the game receives only the
                            // generic pay-failed code.
                            notifyPayFailed(ErrorCodes.payFailed());
                        }

                        @Override
                        public void onZCPayCancel() {
                            // A cancelled payment is reported through the failure path, told apart
                            // only by the cancel code.
                            notifyPayFailed(ErrorCodes.payCancelled());
                        }

                        @Override
                        public void onZCLogoutSuccess() {
                        	notifyLogoutSuccess();
                            // After the logout is reported, login is reopened on the main looper
                            // 2000 ms later, so a logout always ends back at the login screen.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    doLogin();
                                }
                            }, 2000);
                        }

                        @Override
                        public void onZCLoginSuccess(SubAccount account) {
                            Map<String, String> result = new HashMap<String, String>();
                            // The SDK sub-account id becomes the game's uid and its name becomes
                            // the username; these two keys are the whole login result.
                            result.put("uid", account.getId());
                            result.put("username", account.getName());
                            notifyLoginSuccess(result);
                        }

                        @Override
                        public void onZCLoginFailed(String msg) {
                            notifyLoginFailed(ErrorCodes.loginFailed());
                        }

                        @Override
                        public void onZCLoginCancel(String msg) {
                            notifyLoginFailed(ErrorCodes.loginCancelled());
                        }

                        @Override
                        public void onZCInitSuccess() {
                            notifyInitSuccess();
                        }

                        @Override
                        public void onZCInitFailed(String msg) {
                            // Unlike the login and pay callbacks, the SDK's init message is passed
                            // into the error code.
                            notifyInitFailed(ErrorCodes.initFailed(msg));
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSONException from reading appId or appKey goes down the same init-failure
                    // path; initCalled stays true, but the guard above still allows a retry
                    // because initSuccess is false.
                    notifyInitFailed(ErrorCodes.initFailed(e.getMessage()));
                }
            }
        });
    }

    @Override
    public void doLogin() {
        super.doLogin();
        // loginPending is set before the branch, so the request is recorded even when this call
        // only starts init.
        loginPending = true;
        
        if (!initSuccess) {
            // This path only starts init; startLogin is not called here.
            initSdk();
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ZCProxy.startLogin(getActivity());
                }
            });
        }
    }

    @Override
    public void doAccountSwitch() {
        super.doAccountSwitch();
        // Asks the SDK to end the session; if it answers with onZCLogoutSuccess, the receiver
        // reports the logout and reopens login after 2 s.
        ZCProxy.exitLogin(getActivity());
    }

    @Override
    protected void pay(PayOrder order) {
        // Zone and role fields are read from the base's roleData, the same data that setRoleInfo
        // reports to the SDK.
        PayInfo info = new PayInfo();
        info.setZone(roleData.zoneName);
        info.setZone_id(roleData.zoneId);
        info.setRole(roleData.roleName);
        info.setRole_id(roleData.roleId);
        info.setOrder(order.orderId);
        // The price is cast to int before it becomes a string, so any fraction is dropped: a price
        // of 6.99 is sent as "6".
        info.setOrder_amount((int) payParams.price + "");
        info.setProduct_id(payParams.productId);
        info.setProduct_name(payParams.productName);
        info.setProduct_quantity(payParams.count + "");
        info.setCallback(payCallbackUrl);
        ZCProxy.startPay(getActivity(), info);
    }

    @Override
    public void setRoleInfo(Map<String, String> roleInfo) {
        // super runs first; the report below reads roleData and the game config, not the roleInfo
        // map itself.
        super.setRoleInfo(roleInfo);
        GameRoleInfo info = new GameRoleInfo();
        info.setRole(roleData.roleName);
        info.setRole_id(roleData.roleId);
        info.setGame_name(getGameConfig().name);
        info.setZone(roleData.zoneName);
        info.setZone_id(roleData.zoneId);
        // Level and balance are sent as strings built by concatenation.
        info.setRole_level(roleData.roleLevel+"");
        info.setBalance(roleData.balance+"");
        ZCProxy.reportRoleInfo(getActivity(), info);
    }

    @Override
    public void doExit() {
        super.doExit();
        // After the base exit handling, exit is handed to the SDK; its onZCSDKExit callback is
        // what finishes the activity and ends the process.
        ZCProxy.exitApp(getActivity());
    }

    @Override
    protected void notifyLoggedOut() {
        // Does not call the base method; its only effect is to set the login state to 2.
        setLoginState(2);
    }

    @Override
    protected void onResume() {
        // Each lifecycle hook runs the base handling first and then forwards the event to the SDK.
        super.onResume();
        ZCProxy.onZCResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZCProxy.onZCPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ZCProxy.onZCStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZCProxy.onZCDestroy();
    }

    @Override
    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ZCProxy.onZCRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onBackPressed() {
        // super is not called, so the back press is handled only by the SDK.
        ZCProxy.onZCBackPressed(getActivity());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ZCProxy.onZCRestart();
    }
}
