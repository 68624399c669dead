package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.sytelor.base.BaseRequest;
import com.sytelor.base.MyApplication;
import com.sytelor.net.client.ApiHttpClient;
import com.sytelor.net.client.ApiResponse;
import com.sytelor.net.client.NetworkScheduler;
import com.sytelor.net.request.UploadMobileInfo;
import com.sytelor.net.response.BaseResponse;

/**
 * Sends the phone's brand, model, product, system version, network type and device id (smid) to
 * the server once the user has granted the permissions. Fields it does not fill stay null.
 */
public final class DeviceInfoUploader {

    public static final DeviceInfoUploader instance = new DeviceInfoUploader();

    private static final String TAG = "UploadInfoHelper";

    private DeviceInfoUploader() {
    }

    public void upload(Context context) {
        UploadMobileInfo info = new UploadMobileInfo();
        info.setMobileBrand(Build.BRAND);
        info.setMobileModel(Build.MODEL);
        info.setMobileProduct(Build.PRODUCT);
        info.setMobilesystem("Android " + Build.VERSION.RELEASE);
        info.setMobileNetworkType(networkType(context));
        info.setSmid(MyApplication.Companion.getDid());
        String json = new Gson().toJson(new BaseRequest<>(info));
        ApiHttpClient.getInstance().getApiService()
                .uploadDevInfoData(AppConfig.OPT_UPLOAD_DEV_INFO, json)
                .compose(NetworkScheduler.compose())
                .subscribe(new ApiResponse<BaseResponse>() {
                    @Override
                    public void onReqSuccess(BaseResponse result) {
                        Log.i(TAG, "upload: ret = " + (result != null ? result.getRet() : null));
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        Log.i(TAG, "upload failed: " + errorMsg);
                    }

                    @Override
                    public void onReqComplete() {
                    }
                });
    }

    /**
     * The active network's type name ("WIFI", "MOBILE"), or "" without a network.
     */
    private static String networkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null ? info.getTypeName() : "";
    }
}
