package me.tornevan.songshuyouhuo.tool;

import android.content.Context;
import android.content.SharedPreferences;

import me.tornevan.songshuyouhuo.Config;

/**
 * The "data" preferences, where the logged-in user's id is kept. App hands over the context.
 */
public class SPUtil {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static SharedPreferences getPref() {
        return sContext.getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    public static boolean isLogin() {
        return getPref().contains(Config.USER_ID);
    }
}
