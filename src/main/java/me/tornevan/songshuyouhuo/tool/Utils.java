/*
 * Two UI helpers: one shows a service dialog with part of its message colored and closes when
 * touched outside, the other opens a share panel for a given title, text and link.
 */
package me.tornevan.songshuyouhuo.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.afollestad.materialdialogs.MaterialDialog;

import me.tornevan.songshuyouhuo.R;

public class Utils {
    public static void showServiceDialog(Context context) {
        @SuppressLint("InflateParams")
        View inflate = View.inflate(context, R.layout.custom_ourservice, null);
        TextView serviceMessage = (TextView) inflate.findViewById(R.id.ourservice_message);
        SpannableString spannableString = new SpannableString(serviceMessage.getText());
        // Characters 3 to 10 (index 11 is exclusive) turn orange, so the layout's text must be at
        // least 11 characters long or setSpan throws IndexOutOfBoundsException.
        // EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at either edge.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.orange)), 3, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        serviceMessage.setText(spannableString);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .customView(inflate, false)
                .canceledOnTouchOutside(true);
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    public static void share(Context context, String title, String content, String url) {

        // The given url serves both as the title link and as the shared link, while the image,
        // comment and site link are the same for every share.
        OnekeyShare oks = new OnekeyShare();
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(title);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(url);
        // text是分享文本
        oks.setText(content);
        oks.setImageUrl("http://shop.example/logo.png");
        // url是分享链接
        oks.setUrl(url);
        // comment是用户对分享的评论
        oks.setComment("不错的应用，顶一下！");
        // site是分享此内容的网站名称
        oks.setSite(context.getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://a.app.qq.com/o/simple.jsp?pkgname=me.aihe.songshuyouhuo");
        // 启动分享
        oks.show(context);
    }
}
