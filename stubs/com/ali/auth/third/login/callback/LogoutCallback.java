// Plain stand-in for the Alibaba auth SDK's LogoutCallback (a sign-in service): the answer to
// AlibcLogin.logout.
package com.ali.auth.third.login.callback;

public interface LogoutCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
