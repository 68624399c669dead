/*
 * Wraps PackageManager, resource and window lookups in static helpers that turn failures into
 * fallback values instead of exceptions. The fallbacks are "" or 0 for the version, the default
 * channel, false for a missing package and 0 for an absent status bar dimen. Nothing is cached, so
 * every call repeats its lookup. The two toast helpers only forward to ToastUtils.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.sytelor.base.MyApplication;

/**
 * App and device facts: version, channel, installed packages, screen and status bar sizes.
 * Methods without a Context read MyApplication's context, so they need the application created.
 */
public final class AppInfoUtils {

    /**
     * Manifest meta-data that names the distribution channel. Without it the channel is "official".
     */
    private static final String CHANNEL_META_KEY = "UMENG_CHANNEL";
    private static final String DEFAULT_CHANNEL = "official";

    private AppInfoUtils() {
    }

    /**
     * Reads this app's own PackageInfo. A not-found result is turned into null, and the version
     * getters then return their fallbacks.
     */
    private static PackageInfo packageInfo() {
        Context context = MyApplication.Companion.getMappContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The manifest versionName, or "" when it cannot be read.
     */
    public static String getAppVerName() {
        PackageInfo info = packageInfo();
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /**
     * The manifest versionCode, or 0 when it cannot be read.
     */
    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionCode : 0;
    }

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // metaData is null when the manifest declares no meta-data at all.
            Object channel = metaData != null ? metaData.get(CHANNEL_META_KEY) : null;
            // toString lets a numeric channel value, which Bundle holds as an Integer, still come
            // back as text. An empty value falls back to the default.
            if (channel != null && !"".equals(channel.toString())) {
                return channel.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return DEFAULT_CHANNEL;
    }

    /**
     * Only NameNotFoundException counts as absent. On Android 11 and later, packages outside the
     * app's declared package visibility also look absent.
     */
    public static boolean isPackageInstalled(String packageName) {
        try {
            MyApplication.Companion.getMappContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True only when there is at least one result and every permission was granted. An empty array
     * means the request was cancelled.
     */
    public static boolean isAllGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px. The system display metrics are used, not a Context's.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's own dimen by name. An id of 0 means it is missing, and the
        // height is then 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * {width, height} of the display in pixels, or an empty array without an activity.
     */
    public static int[] getScreenSize(Activity activity) {
        if (activity == null) {
            return new int[0];
        }
        DisplayMetrics dm = new DisplayMetrics();
        // Both values follow the display's current orientation, so width and height swap when the
        // device rotates.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    public static void showToastCentered(String msg) {
        ToastUtils.showToastCentered(msg);
    }
}
