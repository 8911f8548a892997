/*
 * Builds the fixed Alibc parameter objects used to open trade pages, reports the Alibc login
 * state, and prepares a PUT request that sends the stored user id together with a given userid to
 * the user endpoint.
 */
package me.tornevan.songshuyouhuo.tool;

import android.util.Log;

import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TaobaoUtil {
    public static AlibcTaokeParams getTaokeParams() {
        return new AlibcTaokeParams("YOUR_TAOKE_PID", null, null);
    }

    public static AlibcShowParams getShowParams() {
        // Trade pages are opened in H5 mode rather than in a native app.
        return new AlibcShowParams(OpenType.H5, true);
    }

    public static Boolean isLogin() {
        return AlibcLogin.getInstance().isLogin();
    }

    private static void bindTaobao(String userid) {
        String url = "http://shop.example/api/rest/user";
        Map<String, String> params = new HashMap<>();
        // The stored id falls back to an empty string when it has never been saved.
        params.put("id", SPUtil.getPref().getString("id", ""));
        params.put("userid", userid);
        JSONObject data = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.PUT,
                url,
                data,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(C.TAG, error.toString());
                    }
                });
    }
}
