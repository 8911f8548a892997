/*
 * Shows a list of withdrawal records in a fragment. onCreateView builds the list and an adapter
 * that starts empty with a no-records message, then calls getData. getData sends one GET request
 * on the shared Volley queue, using the user id stored in the preferences. The response replaces
 * the adapter's list. A failed request is only logged, so the empty message stays.
 */
package me.tornevan.songshuyouhuo.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.trinea.android.common.util.JSONUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import me.tornevan.songshuyouhuo.R;
import me.tornevan.songshuyouhuo.tool.C;
import me.tornevan.songshuyouhuo.tool.MySingleton;
import me.tornevan.songshuyouhuo.tool.SPUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stored user's withdrawal requests, newest first, as the server keeps them.
 */
public class TixianRecord extends Fragment {
    /**
     * Created in onCreateView and filled by the response listener. A response can only update the
     * list after the view has been built.
     */
    private BaseQuickAdapter<TixianRequest, BaseViewHolder> mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tixian_record, container, false);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with no data (null), so the empty view shows until the response arrives.
        mAdapter = new BaseQuickAdapter<TixianRequest, BaseViewHolder>(R.layout.tixian_record_item, null) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, TixianRequest request) {
                // The money string goes through C.addprefix before it is shown. State and time are
                // shown exactly as received.
                baseViewHolder.setText(R.id.record_money, C.addprefix(request.money));
                baseViewHolder.setText(R.id.record_state, request.state);
                baseViewHolder.setText(R.id.record_time, request.created_at);
            }
        };
        // Inflated against the list without attaching it to the list; the adapter decides when to
        // show it.
        View emptyView = inflater.inflate(R.layout.nonetview, recyclerView, false);
        ((TextView) emptyView.findViewById(R.id.tvMessage)).setText("暂无提现记录");
        mAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(mAdapter);
        // The request is sent every time the view is created, so a rebuilt view fetches the
        // records again.
        getData();
        return v;
    }

    private void getData() {
        // If no "id" is stored, the request is still sent with an empty id value.
        String url = "https://shop.example/api/rest/fanxianRequest?id=" + SPUtil.getPref().getString("id", "");
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A missing "data" key gives an empty array, so the list ends up empty and shows
                // the no-records text.
                JSONArray ja = JSONUtils.getJSONArray(response, "data", new JSONArray());
                mAdapter.setNewData(C.makeRecordList(ja));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged under C.TAG. Nothing appears on screen, and the list
                // stays as it was.
                Log.e(C.TAG, error.toString());
            }
        });
        MySingleton.getInstance(getContext()).addToRequestQueue(request);
    }

    /**
     * Sets an empty arguments bundle, so the fragment can be rebuilt from arguments even though it
     * reads none.
     */
    public static TixianRecord newInstance() {
        Bundle args = new Bundle();
        TixianRecord fragment = new TixianRecord();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One withdrawal request as the server lists it.
     */
    public static class TixianRequest {
        /**
         * The fields are package-private and the adapter's convert reads them directly. There are
         * no getters.
         */
        String money;
        String state;
        String created_at;
    }
}
