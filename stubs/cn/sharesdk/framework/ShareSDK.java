// Stand-in for ShareSDK's ShareSDK: initSDK only keeps the context and app key; there is nothing
// else to set up, as sharing goes through Android's own share chooser (see OnekeyShare).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    private static Context sContext;
    private static String sAppKey;

    private ShareSDK() {
    }

    public static void initSDK(Context context, String appKey) {
        sContext = context == null ? null : context.getApplicationContext();
        sAppKey = appKey;
    }
}
