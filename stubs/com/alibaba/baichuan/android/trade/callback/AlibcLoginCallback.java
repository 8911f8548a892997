// Plain stand-in for the Alibaba Baichuan SDK's AlibcLoginCallback (a sign-in service): the
// answer to AlibcLogin.showLogin.
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcLoginCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
