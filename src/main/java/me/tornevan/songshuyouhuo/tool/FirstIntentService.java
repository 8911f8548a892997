package me.tornevan.songshuyouhuo.tool;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import me.tornevan.songshuyouhuo.model.Message;
import me.tornevan.songshuyouhuo.model.VersionBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class FirstIntentService extends IntentService {
    private static final String ACTION_CHECK_UPDATE = "me.tornevan.songshuyouhuo.tool.action.checkupdate";
    private static final String ACTION_BAZ = "me.tornevan.songshuyouhuo.tool.action.BAZ";

    private static final String PARAM1 = "me.tornevan.songshuyouhuo.tool.extra.PARAM1";
    private static final String PARAM2 = "me.tornevan.songshuyouhuo.tool.extra.PARAM2";

    public FirstIntentService() {
        super("FirstIntentService");
    }

    /**
     * Starts this service to check for an update. If the service is already
     * performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionCheckUpdate(Context context) {
        Intent intent = new Intent(context, FirstIntentService.class);
        intent.setAction(ACTION_CHECK_UPDATE);
        context.startService(intent);
    }

    /**
     * Starts this service to perform action Baz with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionBaz(Context context, String param1, String param2) {
        Intent intent = new Intent(context, FirstIntentService.class);
        intent.setAction(ACTION_BAZ);
        intent.putExtra(PARAM1, param1);
        intent.putExtra(PARAM2, param2);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_CHECK_UPDATE.equals(action)) {
                handleActionCheckUpdate();
            } else if (ACTION_BAZ.equals(action)) {
                final String param1 = intent.getStringExtra(PARAM1);
                final String param2 = intent.getStringExtra(PARAM2);
                handleActionBaz(param1, param2);
            }
        }
    }

    /**
     * Asks the server for the current version and posts the reply on the
     * EventBus when its code is 1.
     */
    private void handleActionCheckUpdate() {
        String url = "http://shop.example/api/versioncode";
        VersionBean data = new VersionBean();
        JSONObject param = null;
        try {
            param = new JSONObject(C.sGson.toJson(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                url,
                param,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        final Message res = C.sGson.fromJson(response.toString(), Message.class);
                        if (res.getCode() == 1) {
                            // notify subscribers
                            EventBus.getDefault().post(res);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        // Add the request to the RequestQueue with singleton instance.
        MySingleton.getInstance(this.getApplicationContext()).addToRequestQueue(request);
    }

    private void handleActionBaz(String param1, String param2) {
    }
}
