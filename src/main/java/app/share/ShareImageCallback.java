/*
 * Receives the file downloaded by ShareHelper.shareImageToQQ and shares it to QQ as a local image
 * through the Tencent instance that MyApplication holds. Only onSuccess does any work. A failed or
 * cancelled download shares nothing, and the listener gets no call from this class.
 */
package app.share;

import android.app.Activity;
import android.os.Bundle;

import com.sytelor.base.MyApplication;
import com.tencent.tauth.IUiListener;

import org.xutils.common.Callback;

import java.io.File;

public final class ShareImageCallback implements Callback.CommonCallback<File> {
    public final Activity activity;
    public final IUiListener listener;

    public ShareImageCallback(Activity activity, IUiListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onSuccess(File file) {
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        // A null file is passed as a null path rather than skipped.
        params.putString("imageLocalUrl", file != null ? file.getAbsolutePath() : null);
        params.putString("appName", "资讯随享");
        params.putInt("cflag", 2);
        MyApplication.Companion.getMTencent().shareToQQ(this.activity, params, this.listener);
    }

    @Override
    public void onError(Throwable th, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
