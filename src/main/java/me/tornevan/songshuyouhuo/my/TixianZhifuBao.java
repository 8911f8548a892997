/*
 * Alipay withdrawal form. onCreateView reads the User that TixianActivity received under "item",
 * pre-fills mobile and name, focuses the first field still to fill, and puts the remaining balance
 * in the amount hint. submit checks the amount against that balance, then posts id, mobile, name
 * and money as JSON to the fanxianRequest address. It toasts the server's message or the error.
 * The id is read from the "data" preferences under the key "id", the same key MyLoginActivity
 * writes.
 */
package me.tornevan.songshuyouhuo.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rengwuxian.materialedittext.MaterialEditText;

import me.tornevan.songshuyouhuo.R;
import me.tornevan.songshuyouhuo.model.Message;
import me.tornevan.songshuyouhuo.model.User;
import me.tornevan.songshuyouhuo.tool.C;
import me.tornevan.songshuyouhuo.tool.MySingleton;

import org.json.JSONException;
import org.json.JSONObject;

public class TixianZhifuBao extends Fragment {
    @BindView(R.id.name)
    MaterialEditText name;
    @BindView(R.id.mobile)
    MaterialEditText mobile;
    @BindView(R.id.money)
    MaterialEditText money;
    @BindView(R.id.submit)
    Button submit;
    private User mUser;

    private SharedPreferences pref;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tixian_zhifubaogive, container, false);
        ButterKnife.bind(this, v);
        // Opens the preferences file named "data" in private mode; submit takes the user id from
        // it.
        pref = getActivity().getSharedPreferences("data",Context.MODE_PRIVATE);
        Intent intent = getActivity().getIntent();
        // The user comes from the activity's intent, where TixianActivity.actionStart put it, not
        // from this fragment's arguments.
        mUser = (User) intent.getSerializableExtra("item");
        Log.e(C.TAG,"TixianZhifuBao" + intent.getStringExtra("item"));
        mobile.setText(mUser.getMobile());
        name.setText(mUser.getName());
        // With no stored name the cursor starts in the name field; otherwise it goes straight to
        // the amount.
        if (mUser.getName() == null) {
            name.requestFocus();
        }
        else {
            money.requestFocus();
        }

        // The balance string is shown as given, so "50.5" appears verbatim. submit parses the same
        // string for its comparison.
        money.setHint("您本次最多可提现"+mUser.getLeft_money()+"元");
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick(R.id.submit)
    public void submit(){
        // Checks run in order: amount a number, not above the balance, name filled in, amount
        // non-zero. Example: balance "50.5" rejects 60 and accepts 50.5.
        float amount;
        try {
            // Float.valueOf accepts forms such as "12", "12.5" or "1e2". Empty text or letters
            // throw NumberFormatException and stop here with a toast.
            amount = Float.valueOf(String.valueOf(money.getText()));
        } catch (NumberFormatException e) {
            Toast.makeText(getContext(), "请填写正确的提现金额", Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: with a balance of "50.5", an amount of 60 fails here because 50.5 < 60. An
        // amount of 50.5 is equal, not less, so it passes.
        if (Float.valueOf(mUser.getLeft_money()) < amount) {
            Toast.makeText(getContext(), "您申请的金额数目太大了", Toast.LENGTH_SHORT).show();
        } else {
            if (TextUtils.isEmpty(name.getText())) {
                Toast.makeText(getContext(), "请填写您的支付宝姓名", Toast.LENGTH_SHORT).show();
            } else {
                // An amount of zero, such as "0" or "0.0", passes the earlier checks but sends
                // nothing and shows no message.
                if (amount != 0 ) {
                    FanxianRequest fanxianRequest = new FanxianRequest();
                    fanxianRequest.setMobile(mobile.getText().toString());
                    // money is sent as the raw text, not the parsed float, so "50.50" goes out
                    // exactly as typed.
                    fanxianRequest.setMoney(money.getText().toString());
                    fanxianRequest.setName(name.getText().toString());
                    // If no id has been stored, an empty string is sent.
                    fanxianRequest.setId(pref.getString("id",""));
                    JSONObject data = null;
                    try {
                        // Gson writes the public fields as a JSON string, which is parsed back
                        // into a JSONObject for Volley. If parsing throws, data stays null.
                        data = new JSONObject(C.sGson.toJson(fanxianRequest,FanxianRequest.class));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String url = "https://shop.example/api/rest/fanxianRequest";
                    // The answer is shown even after the user has left this form.
                    final Context context = getContext().getApplicationContext();
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, data, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Message res = C.sGson.fromJson(response.toString(), Message.class);
                            // Shows the server's msg whatever its code, so both success and
                            // refusal appear only as this toast.
                            Toast.makeText(context, res.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The raw error text is shown to the user.
                            Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });

                    MySingleton.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);
                }
            }
        }
    }



    public static TixianZhifuBao newInstance() {

        Bundle args = new Bundle();
        TixianZhifuBao fragment = new TixianZhifuBao();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Gson turns the four fields into JSON keys named id, mobile, name and money, so renaming a
     * field changes the request body.
     */
    public class FanxianRequest{
        public String id;
        public String mobile;
        public String name;
        public String money;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getName() {

            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
