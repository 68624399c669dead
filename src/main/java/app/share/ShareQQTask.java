/*
 * Builds the parameter bundle for a QQ share of a titled link with one image URL. It passes the
 * bundle, activity and listener to the Tencent instance from MyApplication. ShareHelper.shareToQQ
 * runs it on a new thread.
 */
package app.share;

import android.app.Activity;
import android.os.Bundle;

import com.sytelor.base.MyApplication;
import com.tencent.tauth.IUiListener;

public final class ShareQQTask implements Runnable {
    public final Activity activity;
    public final IUiListener listener;
    public final String title;
    public final String desc;
    public final String url;
    public final String image;

    public ShareQQTask(String title, String desc, String url, String image, Activity activity, IUiListener listener) {
        this.title = title;
        this.desc = desc;
        this.url = url;
        this.image = image;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void run() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        // Concatenating with "" stores a null field as the text "null" rather than leaving the key
        // out.
        params.putString("title", "" + this.title);
        params.putString("summary", "" + this.desc);
        params.putString("targetUrl", "" + this.url);
        params.putString("imageUrl", "" + this.image);
        // Fixed application name sent with every QQ share.
        params.putString("appName", "资讯随享");
        MyApplication.Companion.getMTencent().shareToQQ(this.activity, params, this.listener);
    }
}
