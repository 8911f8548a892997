/*
 * Customer-service screen: it inflates activity_our_service, makes the ourservice row open the
 * dialog from Utils.showServiceDialog, and passes the view to BaseActivity through
 * setFragmentView. The heading comes from getActivityTitle.
 */
package me.tornevan.songshuyouhuo.my;

import android.os.Bundle;
import android.view.View;

import me.tornevan.songshuyouhuo.R;
import me.tornevan.songshuyouhuo.base.BaseActivity;
import me.tornevan.songshuyouhuo.customView.TouchLineLayout;
import me.tornevan.songshuyouhuo.tool.Utils;

public class OurService extends BaseActivity {

    TouchLineLayout ourservice_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowBack();
        View view = View.inflate(this, R.layout.activity_our_service,null);
        ourservice_btn = (TouchLineLayout) view.findViewById(R.id.ourservice);
        ourservice_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.showServiceDialog(OurService.this);
            }
        });
        setFragmentView(view);
    }
    @Override
    protected String getActivityTitle() {
        return "客服中心";
    }

}
