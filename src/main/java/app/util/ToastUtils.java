package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.sytelor.base.MyApplication;

import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Toasts, plus the small device checks the screens ask for next to them. Toasts may be requested
 * from any thread; they are shown on the main thread.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(String msg) {
        show(msg, false);
    }

    public static void showToastCentered(String msg) {
        show(msg, true);
    }

    public static void showNetworkError() {
        showToast("网络不可用，请检查网络设置");
    }

    private static void show(final String msg, final boolean centered) {
        Runnable task = () -> {
            Toast toast = Toast.makeText(MyApplication.Companion.getMappContext(), msg, Toast.LENGTH_SHORT);
            if (centered) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    public static int getVersionCode() {
        return AppInfoUtils.getVersionCode();
    }

    public static boolean isPackageInstalled(String packageName) {
        return AppInfoUtils.isPackageInstalled(packageName);
    }

    public static int[] getScreenSize(Activity activity) {
        return AppInfoUtils.getScreenSize(activity);
    }

    public static boolean isAllGranted(int[] grantResults) {
        return AppInfoUtils.isAllGranted(grantResults);
    }

    /**
     * Today's date as "yyyyMMdd": eight characters, the DesCipher key of the welfare-task requests.
     * The server derives the same key from its own date.
     */
    public static String getSignatureDateKey() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    /**
     * Whether an HTTP proxy is set for this process (the system's Wi-Fi proxy setting).
     */
    public static boolean isProxyEnabled(Context context) {
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }

    /**
     * Whether a VPN interface (tun or ppp) is up.
     */
    public static boolean isVpnUsed() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = ni.getName();
                if (ni.isUp() && (name.startsWith("tun") || name.startsWith("ppp"))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void openNotificationSettings(Activity activity) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }

    /**
     * Opens a QQ chat link (for example an mqqwpa:// URL) in QQ.
     */
    public static void openQQChat(Activity activity, String linkUrl) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl)));
        } catch (Exception e) {
            showToast("没有找到QQ");
        }
    }

    /**
     * Brand and model, e.g. "Xiaomi MI 8".
     */
    public static String getDeviceInfoHead() {
        return Build.BRAND + " " + Build.MODEL;
    }

    /**
     * The system version, e.g. "Android 10".
     */
    public static String getDeviceInfoTail() {
        return "Android " + Build.VERSION.RELEASE;
    }
}
