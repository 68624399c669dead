/*
 * Turns one share request into a single encrypted server call and sends the reply to a
 * ShareInfoResponseHandler. That handler is also given the title, description and image URL and
 * the caller's ShareCallback, so the result reaches the caller from there. The class keeps no
 * per-call fields. TAG is the only static state, and the handler reads it as well.
 */
package app.share;

import android.util.Log;

import app.callback.ShareCallback;
import app.model.StringDataHolder;
import app.util.AppConfig;
import app.util.DesCipher;
import app.util.StringUtils;

import com.sytelor.base.BaseRequest;
import com.sytelor.net.client.ApiHttpClient;
import com.sytelor.net.client.NetworkScheduler;
import com.sytelor.net.request.SharePkgRequest;
import com.google.gson.Gson;

/**
 *  @Description:    分享信息请求类
 */

public final class ShareInfoRequester {
    /**
     * A mutable static; getTag and the response handler both read it.
     */
    public static String TAG ="ShareHelper";
    /**
     * The one instance callers use. Because nothing per request is stored on it, the same object
     * serves every call.
     */
    public static final ShareInfoRequester INSTANCE = new ShareInfoRequester();
    public final String getTag() {
        return TAG;
    }

    /**
     * 请求分享相关参数
     */
    public final void requestShareInfo(String shareSrc, String shareTarget, String shareTitle,
                                       String shareDesc, String shareImageUrl, String shareQQUrl,
                                       String shareWxUrl, ShareCallback shareCallFun) {

        Log.i(this.getTag(), "shareTarget = " + shareTarget);

        // The argument order differs from this method's: target, source, title, then the QQ and
        // WeChat URLs. Swapping them would send the fields under the wrong names.
        SharePkgRequest request = new SharePkgRequest(shareTarget, shareSrc, shareTitle, shareQQUrl, shareWxUrl);
        // The JSON is URL-encoded twice, then encrypted with backupKey. ShareInfoResponseHandler
        // decrypts the reply with the same key.
        String mEncodeData = StringUtils.urlEncode(StringUtils.urlEncode(new Gson().toJson(request)));
        StringDataHolder dataHolder = new StringDataHolder(DesCipher.create(new String[]{DesCipher.backupKey}).encrypt(mEncodeData));

        // The encrypted string becomes the BaseRequest payload, and that wrapper's JSON is the
        // text posted as the request data.
        BaseRequest<StringDataHolder> mBaseRequest = new BaseRequest<>(dataHolder);
        String requestJsonData = new Gson().toJson(mBaseRequest);

        // shareDesc and shareImageUrl are not sent; they go only to the response handler for the
        // callback.
        ApiHttpClient.getInstance().getApiService().getShareInfoData(AppConfig.OPT_SHARE_INFO, requestJsonData).compose(NetworkScheduler.compose())
                .subscribe(new ShareInfoResponseHandler(shareCallFun, shareTarget, shareTitle, shareDesc, shareImageUrl));
    }

}
