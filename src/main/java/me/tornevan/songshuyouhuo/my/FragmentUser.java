/*
 * Shows the user's account balances and offers account actions: TixianActivity, login, logout, the
 * order list, service and about pages, and sharing. When the view is created, ButterKnife binds
 * the fields and click handlers, and init either requests the user record from the server or fills
 * the views with zero placeholders. A successful response is parsed into mUser, fills the text
 * views and sets Inited, which onDestroyView clears. Logout clears the stored preferences, signs
 * out of the trade SDK login and runs init again to show the logged-out state.
 */
package me.tornevan.songshuyouhuo.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ali.auth.third.login.callback.LogoutCallback;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import me.tornevan.songshuyouhuo.R;
import me.tornevan.songshuyouhuo.customView.TouchLineLayout;
import me.tornevan.songshuyouhuo.model.User;
import me.tornevan.songshuyouhuo.tool.C;
import me.tornevan.songshuyouhuo.tool.MySingleton;
import me.tornevan.songshuyouhuo.tool.SPUtil;
import me.tornevan.songshuyouhuo.tool.Utils;

import org.json.JSONObject;

public class FragmentUser extends Fragment {


    @BindView(R.id.userID)
    TextView userID;

    @BindView(R.id.profile_image)
    CircleImageView profile_image;

    @BindView(R.id.left_money)
    TextView left_money;

    @BindView(R.id.frozen)
    TextView frozen;


    @BindView(R.id.have_given)
    TextView have_given;

    @BindView(R.id.left_given)
    TextView left_given;

    @BindView(R.id.total_trade)
    TextView total_trade;

    @BindView(R.id.give_me_now)
    TextView give_me_now;

    @BindView(R.id.ourservice)
    TouchLineLayout ourservice;

    @BindView(R.id.user_logout)
    LinearLayout logout;

    @BindView(R.id.aboutus)
    TouchLineLayout aboutus;
    @BindView(R.id.myorder)
    TouchLineLayout myorder;


    /**
     * Assigned only in the user response handler; giveMeNow passes it on to TixianActivity as it
     * stands at click time.
     */
    public User mUser;

    /**
     * Fetched again from SPUtil each time the view is created; its id key is read when requesting
     * user data, and the whole file is cleared on logout.
     */
    private SharedPreferences pref;


    /**
     * True only after a user response has filled the views, and reset in onDestroyView; a
     * logged-out init never sets it.
     */
    private boolean Inited = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user, container, false);
        // Binding has to come before init, because init writes to the bound views.
        ButterKnife.bind(this, v);
        pref = SPUtil.getPref();
        if (!Inited) {
            //只初始化一次
            init();
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The filled views are gone, so the next view is filled again.
        Inited = false;
    }

    /**
     * Logged in: starts an asynchronous request whose response fills the views later, sending an
     * empty id if none is stored. Logged out: sets the no-login image and a zero for every balance
     * at once.
     */
    public void init() {
        if (SPUtil.isLogin()) {
            uploadUserInfo(pref.getString("id", ""));
        } else {
            userID.setText("未登录");
            profile_image.setImageResource(R.drawable.nologgin);
            left_money.setText(C.addprefix("0"));
            frozen.setText(C.addyuan("0"));
            have_given.setText(C.addyuan("0"));
            left_given.setText(C.addyuan("0"));
            total_trade.setText(C.addyuan("0"));
        }
    }

    @OnClick(R.id.give_me_now)
    public void giveMeNow() {
        // Checks for a stored id directly rather than through SPUtil.isLogin, so the two checks
        // could disagree.
        if (pref.contains("id")){
            //logged in
            TixianActivity.actionStart(getContext(),mUser);

        }else{
            showLogin();
        }


    }

    @OnClick(R.id.ourservice)
    public void showOurService() {
        startActivity(new Intent(getContext(), OurService.class));
    }

    @OnClick(R.id.aboutus)
    public void showAboutUs() {
        startActivity(new Intent(getContext(), Aboutus.class));
    }

    /**
     * Asks the trade SDK login to sign out; both result callbacks are empty, so success and
     * failure look the same here.
     */
    public void taobaologout() {
        AlibcLogin mAlibcLogin = AlibcLogin.getInstance();
        mAlibcLogin.logout(getActivity(), new LogoutCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    @OnClick(R.id.profile_image)
    public void showLogin() {
        // Opens the login screen only when not logged in; a click on the avatar while logged in
        // does nothing.
        if (!SPUtil.isLogin()) {
            Intent intent = new Intent(getActivity(), MyLoginActivity.class);
            startActivityForResult(intent, 0);
        }
    }

    @OnClick(R.id.user_logout)
    public void MyLogout() {
        // clear removes every key in this preference file, not just the id; commit writes that out
        // synchronously before the toast and init run.
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
        taobaologout();
        Toast.makeText(getContext(), "登出成功", Toast.LENGTH_SHORT).show();
        init();
    }

    @OnClick(R.id.myorder)
    public void showMyOrdersPage() {
        AlibcBasePage alibcBasePage = new AlibcMyOrdersPage(0, false);

        AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.H5, false);
        // Both callbacks are empty, so nothing happens here when the order page reports success or
        // failure.
        AlibcTrade.show(getActivity(), alibcBasePage, alibcShowParams, null, null, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(TradeResult tradeResult) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }


    /**
     * Posts the id as a JSON body through the shared request queue. On success the whole response
     * is parsed into User, each amount passes through C.addyuan or C.addprefix before display, and
     * Inited is set. On error only a log line is written, and the views keep their previous text.
     */
    public void uploadUserInfo(final String id) {
        String url = "http://shop.example/api/rest/user";
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        JSONObject data = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                url,
                data,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        profile_image.setImageResource(R.drawable.profile);
                        Gson mGson = new Gson();
                        mUser = mGson.fromJson(response.toString(), User.class);
                        userID.setText(C.addID(mUser.getId()));
                        left_money.setText(C.addprefix(mUser.getLeft_money()));
                        frozen.setText(C.addyuan(mUser.getFrozen()));
                        have_given.setText(C.addyuan(mUser.getHave_given()));
                        left_given.setText(C.addyuan(mUser.getLeft_given()));
                        total_trade.setText(C.addyuan(mUser.getTotal_trade()));
                        Inited = true;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(C.TAG, error.toString());
                    }
                });
        MySingleton.getInstance(getContext()).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Attaches an empty argument Bundle; this class reads no arguments.
     */
    public static FragmentUser newInstance() {

        Bundle args = new Bundle();
        FragmentUser fragment = new FragmentUser();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs after onCreateView and sets only the avatar image again, choosing it by SPUtil.isLogin.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (SPUtil.isLogin()) {
            profile_image.setImageResource(R.drawable.profile);
        }else{
            profile_image.setImageResource(R.drawable.nologgin);
        }



    }

    /**
     * Builds a fixed share text and app page link and hands them, with the title, to Utils.share.
     */
    @OnClick(R.id.shareus)
    void showShare() {
        String content = "国内领先的时尚购物app，全淘宝低价优选+高额返现+海量内部优惠券！万千好货，低价秒杀！\n" +
                "人工验货，全网底价，优质服务 ，做高品质的购物商城！";
        String url = "http://a.app.qq.com/o/simple.jsp?pkgname=me.aihe.songshuyouhuo";
        Utils.share(getContext(), "松鼠优货", content, url);
    }

}
