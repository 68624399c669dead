/*
 * Builds the same kind of bundle as ShareQQTask but sends it through shareToQzone, with several
 * image URLs carried as a string list. ShareHelper.shareToQzone runs it on a new thread.
 */
package app.share;

import android.app.Activity;
import android.os.Bundle;

import com.sytelor.base.MyApplication;
import com.tencent.tauth.IUiListener;

import java.util.ArrayList;

public final class ShareQzoneTask implements Runnable {
    public final Activity activity;
    public final IUiListener listener;
    public final String title;
    public final String desc;
    public final String url;
    public final ArrayList<String> images;

    public ShareQzoneTask(String title, String desc, String url, ArrayList<String> images, Activity activity, IUiListener listener) {
        this.title = title;
        this.desc = desc;
        this.url = url;
        this.images = images;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void run() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        // The "" + prefix turns a null title, summary or URL into the text "null".
        params.putString("title", "" + this.title);
        params.putString("summary", "" + this.desc);
        params.putString("targetUrl", "" + this.url);
        // The list is stored as given, without the "" conversion, so a null list stays null.
        params.putStringArrayList("imageUrl", this.images);
        MyApplication.Companion.getMTencent().shareToQzone(this.activity, params, this.listener);
    }
}
