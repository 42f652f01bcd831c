// Stand-in for the channel SDK's event receiver (see ZCProxy): the callbacks the game implements.
package com.zhengchong.zcgamesdk.minterface;

import com.zhengchong.zcgamesdk.model.SubAccount;

public interface ZCSDKEventReceiver {
    void onZCSDKExit();

    void onZCPaySuccess();

    void onZCPayFailed(String msg);

    void onZCPayCancel();

    void onZCLogoutSuccess();

    void onZCLoginSuccess(SubAccount account);

    void onZCLoginFailed(String msg);

    void onZCLoginCancel(String msg);

    void onZCInitSuccess();

    void onZCInitFailed(String msg);
}
