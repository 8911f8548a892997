// Plain stand-in for the Alibaba Baichuan SDK's AlibcLogin (a sign-in service): showLogin signs in
// at once, with a random openId made for that session, and reports success; logout ends the
// session. Nothing leaves the device.
package com.alibaba.baichuan.android.trade.adapter.login;

import android.app.Activity;

import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.callback.LogoutCallback;
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;

import java.util.UUID;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private Session session;

    private AlibcLogin() {
    }

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return session != null;
    }

    public void showLogin(Activity activity, AlibcLoginCallback callback) {
        Session newSession = new Session();
        newSession.openId = UUID.randomUUID().toString().replace("-", "");
        session = newSession;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void logout(Activity activity, LogoutCallback callback) {
        session = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The current session; signed out, an empty one (openId null). */
    public Session getSession() {
        return session != null ? session : new Session();
    }
}
