/*
 * Shared constants; USER_ID is the preferences key that Main2Activity.isLogin checks to decide
 * sign-in.
 */
package me.tornevan.songshuyouhuo;

public interface Config {
    String TAG = "Songshuyouhuo";
    String PREFIX_URL = "http://shophost.example";
    String BAIDU_STAT = "YOUR_BAIDU_STAT_KEY";
    String USER_ID="id";
    int VERSION_CODE=8;
    String TAOBAO_PID = "YOUR_TAOBAO_PID";

}
