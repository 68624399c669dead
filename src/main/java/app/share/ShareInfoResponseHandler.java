/*
 * Handles the server reply that decides how content is shared. When ret is "ok", the datas field
 * is decrypted with DesCipher's backup key and parsed by Gson into a SharePkgResponse. If a
 * package name or app ID is present, both are saved and the configured-app callback fires with the
 * details held here. Otherwise the saved config is cleared and the system-share callback fires.
 * Failures are only logged.
 */
package app.share;

import android.util.Log;

import app.callback.ShareCallback;
import app.model.ApiResult;
import app.util.AppInfoUtils;
import app.util.DesCipher;
import app.util.StringUtils;

import com.sytelor.net.client.ApiResponse;
import com.sytelor.net.response.SharePkgResponse;
import com.google.gson.Gson;

/**
 *  @Description:    分享参数请求结果处理
 */
public final class ShareInfoResponseHandler extends ApiResponse<ApiResult> {
    /**
     * Receives exactly one of the two share routes per successful reply.
     */
    public final ShareCallback shareCallback;
    public final String shareTarget;
    public final String shareTitle;
    public final String shareDesc;
    public final String shareImageUrl;

    public ShareInfoResponseHandler(ShareCallback shareCallback, String shareTarget, String shareTitle, String shareDesc, String shareImageUrl) {
        super();
        this.shareCallback = shareCallback;
        this.shareTarget = shareTarget;
        this.shareTitle = shareTitle;
        this.shareDesc = shareDesc;
        this.shareImageUrl = shareImageUrl;
    }

    @Override
    public void onReqSuccess(ApiResult result) {
        // A null result or any ret other than "ok" ends silently, with no callback and no toast.
        if (result != null && "ok".equals(result.getRet())) {
            String decryptData = DesCipher.create(new String[]{DesCipher.backupKey}).decrypt(String.valueOf(result.getDatas()));
            SharePkgResponse response = new Gson().fromJson(decryptData, SharePkgResponse.class);

            if (response != null) {
                String pkgName = response.getPackageName();
                String wxAppID = response.getWxAppID();
                String shareType = response.getShareType();
                String shareMessage = response.getShareContext();
                // && binds tighter than ||, so this reads (pkgName non-empty and non-null) or
                // (wxAppID non-empty and non-null). Example: pkgName "" with wxAppID "abc" still
                // takes the configured-app route.
                if (!"".equals(pkgName) && pkgName != null || !"".equals(wxAppID) && wxAppID != null) {
                    // String.valueOf stores a null field as the text "null".
                    StringUtils.saveShareConfig(String.valueOf(pkgName), String.valueOf(wxAppID));
                    // String.valueOf turns every null argument into "null", so the callback never
                    // receives null.
                    this.shareCallback.onShareWxJarCall(String.valueOf(shareType), String.valueOf(this.shareTarget), String.valueOf(this.shareTitle), String.valueOf(this.shareDesc), String.valueOf(this.shareImageUrl), String.valueOf(shareMessage));
                } else {
                    // Clearing both values means a later reader finds no configured app.
                    StringUtils.saveShareConfig("", "");
                    this.shareCallback.onShareSystemJarCall(String.valueOf(shareType), String.valueOf(shareMessage));
                }
            } else {
                // Reached when Gson yields null, for example when the decrypted text is empty.
                AppInfoUtils.showToast("解析分享数据失败[001]");
            }

        }

    }

    @Override
    public void onReqFailed(String errorMsg) {
        // A request failure is only logged under the requester's tag, and neither callback fires.
        Log.i(ShareInfoRequester.INSTANCE.getTag(), "获取分享失败:" + errorMsg);
    }

    @Override
    public void onReqComplete() {

    }

}
