/*
 * Hands the application to SPUtil at process start, so preference reads made later by any screen
 * have a context.
 */
package me.tornevan.songshuyouhuo;

import android.app.Application;

import me.tornevan.songshuyouhuo.tool.SPUtil;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SPUtil.init(this);
    }
}
