/*
 * Withdrawal menu, shown first in TixianActivity. Its two rows open TixianZhifuBao and
 * TixianRecord; each replaces this fragment in fragment_container and is added to the back stack,
 * so back returns here. It must sit inside a TixianActivity, since its view setup and both click
 * handlers cast getActivity() to that type to set the heading. unbinder keeps the binding from
 * onCreateView so onDestroyView can release it.
 */
package me.tornevan.songshuyouhuo.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import me.tornevan.songshuyouhuo.R;
import me.tornevan.songshuyouhuo.customView.TouchLineLayout;

public class TixianGuide extends Fragment{

    @BindView(R.id.zhifubao_tixian)
    TouchLineLayout tixian;
    @BindView(R.id.zhifubao_record)
    TouchLineLayout record;
    private Unbinder unbinder;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tixian_guide,container,false);
        unbinder = ButterKnife.bind(this,v);
        // Back from an option shows this menu again under its own heading.
        ((TixianActivity)getActivity()).setToolbar_text("选择提现方式");
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references each time the view is torn down. While on the back stack
        // the fragment can outlive its view, and onCreateView binds again on return.
        unbinder.unbind();
    }

    public static TixianGuide newInstance(){
        // The arguments bundle is empty, so the fragment takes no parameters.
        Bundle args = new Bundle();
        TixianGuide fragment = new TixianGuide();
        fragment.setArguments(args);

        return fragment;
    }

    @OnClick(R.id.zhifubao_tixian)
    void showTixianZhifubao(){
        ((TixianActivity)getActivity()).setToolbar_text("支付宝提现");
        TixianZhifuBao tixianZhifubao = TixianZhifuBao.newInstance();
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,tixianZhifubao).addToBackStack(null).commit();
    }
    @OnClick(R.id.zhifubao_record)
    void showTixianRecord(){
        ((TixianActivity)getActivity()).setToolbar_text("提现记录");
        TixianRecord record = TixianRecord.newInstance();
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,record).addToBackStack(null).commit();
    }
}
