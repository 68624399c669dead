/*
 * Finds which app is in the foreground and whether this app may read usage statistics. From API 21
 * the foreground app is the usage-stats entry with the latest last-used time in the past minute.
 * Earlier versions take the top activity of the first running task from ActivityManager.
 * checkUsageStatsAccess combines the app-op mode with the permission grant.
 */
package app.usage;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.List;

/**
 *  @Description:    应用使用情况工具类
 */

public class AppUsageUtils {

    /**
     * Same result as checkUsageStatsAccess.
     */
    public static boolean isUsageStatsAllowed(Context context) {
        return checkUsageStatsAccess(context);
    }

    /**
     * 获取当前顶部的应用包名
     */
    public static String getForegroundPackageName(Context context) {
        String topPackageName = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                if(usm != null) {
                    long time = System.currentTimeMillis();
                    // Window is the last 60000 ms, so an app unused in that minute is absent. An
                    // empty or null list leaves the empty string as the result.
                    List<UsageStats> usageStats = usm.queryUsageStats(UsageStatsManager.INTERVAL_BEST, time - 60000, time);
                    if (usageStats != null && !usageStats.isEmpty()) {
                        // Linear scan for the latest last-used time; a tie keeps the earlier
                        // index. Example: times 5, 9, 9 select index 1.
                        int m = 0;
                        for (int i = 0; i < usageStats.size(); i++) {
                            if(usageStats.get(i).getLastTimeUsed() > usageStats.get(m).getLastTimeUsed()) {
                                m = i;
                            }
                        }
                        topPackageName = usageStats.get(m).getPackageName();
                    }
                }
            } else {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if(am != null && am.getRunningTasks(1).size() > 0){
                    // Only one task is requested, and the package of its top activity is returned.
                    topPackageName = am.getRunningTasks(1).get(0).topActivity.getPackageName();
                }
            }
        }catch (SecurityException e){
            // Only SecurityException is caught; the empty string is then returned.
            e.printStackTrace();
        }

        return topPackageName;
    }

    /**
     * 检查是否已获得使用情况访问权限
     */
    public static boolean checkUsageStatsAccess(Context context){
        boolean result = false;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // mode starts as MODE_ALLOWED, so on API 19 and 20, or when the service is
                // unavailable, the result is true. Below API 19 it stays false.
                int mode = AppOpsManager.MODE_ALLOWED;
                AppOpsManager appOpsManager = (AppOpsManager)(context.getSystemService(Context.APP_OPS_SERVICE));
                if (appOpsManager != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName());
                    }
                }

                // MODE_DEFAULT falls back to the permission grant, checked only on API 23 and
                // above; below that the result stays false. Other modes, such as MODE_IGNORED,
                // also give false.
                if (mode == AppOpsManager.MODE_DEFAULT) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        result = (context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED);
                    }
                } else if(mode == AppOpsManager.MODE_ALLOWED) {
                    result = true;
                }
            }
        }catch (Exception e){
            // Any exception leaves the result false.
            e.printStackTrace();
        }

        return result;
    }
}
