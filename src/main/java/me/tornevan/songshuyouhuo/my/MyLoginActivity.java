/*
 * Phone-number login with an SMS code. getCode sends the mobile number in a PUT request. On a zero
 * result code it starts a one-second countdown that keeps the code button disabled. submit posts
 * mobile, code and a device identifier to the same address; on success it stores the returned id
 * under "id" and finishes with RESULT_OK. Both requests go through the queue from MySingleton, and
 * each Gson-parsed Message reply decides the outcome by getCode() == 0. The countdown state, time
 * and timer, is shared between the timer task and onDestroy.
 */
package me.tornevan.songshuyouhuo.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.ta.utdid2.device.UTDevice;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import me.tornevan.songshuyouhuo.R;
import me.tornevan.songshuyouhuo.base.BaseActivity;
import me.tornevan.songshuyouhuo.model.Message;
import me.tornevan.songshuyouhuo.tool.C;
import me.tornevan.songshuyouhuo.tool.MySingleton;
import me.tornevan.songshuyouhuo.tool.SPUtil;

import org.json.JSONObject;

public class MyLoginActivity extends BaseActivity {
    @BindView(R.id.mobile)
    MaterialEditText mobile;
    @BindView(R.id.code)
    MaterialEditText code;
    @BindView(R.id.getcode)
    TextView getcode;
    @BindView(R.id.submit)
    Button mButton;
    private SharedPreferences.Editor mEditor;
    private SharedPreferences pref;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated by hand, bound to this view, then handed to the base class
        // through setFragmentView instead of setContentView.
        View view = View.inflate(MyLoginActivity.this,R.layout.activity_login,null);
        ButterKnife.bind(this,view);
        setFragmentView(view);
        setShowBack();
        // Must be set here: submit's success callback writes the returned user id through it.
        pref = SPUtil.getPref();


    }

    @Override
    protected String getActivityTitle() {
        return "登录";
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown stops with the screen.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Seconds left in the countdown; it is reset to 60 when it reaches zero, so the next send
     * counts from 60 again.
     */
    private int time = 60;
    /**
     * A new Timer is created for each successful send; onDestroy cancels the latest one.
     */
    private Timer timer;
    @OnClick(R.id.getcode)
    public void getCode(){
        // The button stays disabled while the request is out and for the whole countdown, so taps
        // then send no request.
        if (getcode.isEnabled()) {
            getcode.setEnabled(false);
            String url = "https://shop.example/api/rest/code";
            HashMap<String, String> param = new HashMap<>();
            param.put("mobile", String.valueOf(mobile.getText()));
            JSONObject data = new JSONObject(param);

            // The PUT body is {"mobile": ...}, taken from the field as typed; no format check is
            // made here.
            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.PUT, url, data, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Message res = C.sGson.fromJson(response.toString(), Message.class);
                    // Zero is the success code; any other code re-enables the button so the user
                    // can retry at once.
                    if (res.getCode() == 0) {
                        Toast.makeText(getApplicationContext(), "验证码已发送", Toast.LENGTH_SHORT).show();
                        getcode.setEnabled(false);
                        timer = new Timer();
                        getcode.setBackgroundResource(R.drawable.button_grey);
                        // The task fires at once and then every 1000 ms on the timer's own thread,
                        // and each tick moves to the UI thread to touch the view. Trace: the first
                        // tick shows 60s and time becomes 59; the 60th tick shows 1s, time reaches
                        // 0, and the button is restored, the timer cancelled and time set back to
                        // 60.
                        timer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getcode.setText(time + "s后重新获取");
                                        time--;
                                        if (time == 0) {
                                            getcode.setEnabled(true);
                                            getcode.setBackgroundResource(R.drawable.button);
                                            getcode.setText("发送验证码");
                                            timer.cancel();
                                            time = 60;
                                        }

                                    }
                                });
                            }
                        }, 0, 1000);

                    } else {
                        getcode.setEnabled(true);
                        Toast.makeText(getApplicationContext(), "验证码发送失败", Toast.LENGTH_SHORT).show();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or HTTP failure is logged and the button is re-enabled.
                    Log.e(C.TAG, error.toString());
                    getcode.setEnabled(true);
                    Toast.makeText(getApplicationContext(), "验证码发送失败", Toast.LENGTH_SHORT).show();
                }
            });
            MySingleton.getInstance(getApplicationContext()).addToRequestQueue(objectRequest);
        }
    }

    @OnClick(R.id.submit)
    public void submit(){
        // The same address as getCode, but a POST carrying mobile, code and the device identifier
        // from UTDevice.
        String url = "https://shop.example/api/rest/code";
        HashMap<String, String> param = new HashMap<>();
        param.put("mobile", String.valueOf(mobile.getText()));
        param.put("code",String.valueOf(code.getText()));
        param.put("device", UTDevice.getUtdid(this));
        // Only the length is checked: exactly 4 characters is required, so "123" or "12345" shows
        // a toast and sends nothing. The map above is built even when the check fails.
        if (String.valueOf(code.getText()).length() !=4){
            Toast.makeText(getApplicationContext(),"请填写合适的验证码",Toast.LENGTH_SHORT).show();
        }else {
            JSONObject data = new JSONObject(param);

            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, url, data, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Message msg = C.sGson.fromJson(response.toString(),Message.class);
                    if (msg.getCode() == 0){
                        // commit writes synchronously, so the id is stored before the activity
                        // finishes and the caller reacts to the result.
                        mEditor = pref.edit();
                        mEditor.putString("id",msg.getId());
                          mEditor.commit();

                        Toast.makeText(getApplicationContext(),"登录成功",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        // The caller receives RESULT_OK with "logged" set to true; on failure the
                        // screen stays open and no result is set.
                        intent.putExtra("logged",true);
                        setResult(RESULT_OK,intent);
                        MyLoginActivity.this.finish();
                    }else {
                        Toast.makeText(getApplicationContext(),"登录失败",Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Every Volley error gets the same toast, and the error itself is not logged
                    // here.
                    Toast.makeText(getApplicationContext(),"服务器繁忙",Toast.LENGTH_SHORT).show();
                }
            });
            MySingleton.getInstance(getApplicationContext()).addToRequestQueue(objectRequest);
        }

    }
}
