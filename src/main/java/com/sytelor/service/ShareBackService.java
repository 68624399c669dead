/*
 * Watches which app is in the foreground and, after a set sequence of app switches, opens
 * launchUri with an ACTION_VIEW intent. Each start resets the step list, arms a five-minute stop
 * timer and, where usage-stats access is granted, begins polling every 200 ms. The poll advances
 * through three steps: sharePackage in front, then wechatPackage, then sharePackage again; on the
 * third it fires the intent and stops. The service also stops on the timer, on an empty or failing
 * foreground lookup, or when a VoidBean event arrives through EventBus.
 */
package com.sytelor.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import app.model.VoidBean;
import app.usage.AppUsageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ShareBackService extends Service {
    /**
     * Defaults only; onStartCommand overwrites sharePackage and launchUri from the intent extras
     * whenever the intent is non-null.
     */
    public String sharePackage = "com.tencent.mtt";
    public String wechatPackage = "com.tencent.mm";
    public String launchUri = "";
    /**
     * Its size is the step counter, from 0 to 3; onDestroy sets it to null.
     */
    public List<String> openedSteps;
    /**
     * Created when the service is constructed, so it uses the main thread's looper and every
     * runnable here runs on that thread.
     */
    public Handler handler = new Handler();
    public Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Log.i("ShareBackService", "主动停止服务");
                handler.removeCallbacksAndMessages(null);
                stopSelf();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Example: foreground readings sharePackage, sharePackage, wechatPackage, some other app,
     * sharePackage leave the size at 1, 1, 2, 2, 3; repeats and unrelated apps leave the step
     * unchanged.
     */
    public Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            String topActivity = AppUsageUtils.getForegroundPackageName(ShareBackService.this);
            log("顶部activity的名字是:" + topActivity);
            // An empty package name stops the service instead of retrying.
            if (!("").equals(topActivity)) {
                try {
                    if (openedSteps != null) {
                        if (openedSteps.size() == 0) {
                            //还没有打开qq浏览器
                            if (sharePackage.equals(topActivity)) {
                                openedSteps.add(topActivity);
                                Log.i("ShareBackService", "第一步打开了QQ浏览器");
                            }
                        } else if (openedSteps.size() == 1) {
                            //已经打开了qq浏览器,那么就需要跳转到微信,
                            if (wechatPackage.equals(topActivity)) {
                                openedSteps.add(topActivity);
                                Log.i("ShareBackService", "第二步打开了微信");
                            }
                        } else if (openedSteps.size() == 2) { //打开了微信
                            if (sharePackage.equals(topActivity)) {
                                openedSteps.add(topActivity);
                                Log.i("ShareBackService", "第三步--> 拉起app");
                                //打开app
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + launchUri));
                                    // A Service is not an activity context, so Android needs
                                    // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.i("ShareBackService", "拉起error:" + e.getMessage());
                                }
                                //停止服务
                                handler.removeCallbacksAndMessages(null);
                                stopSelf();
                            }
                        }
                        // Reposts every 200 ms while openedSteps exists, whatever step was
                        // reached; the loop ends when onDestroy removes all callbacks and nulls
                        // the list.
                        handler.postDelayed(this, 200);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.removeCallbacksAndMessages(null);
                    stopSelf();
                }
            } else {
                handler.removeCallbacksAndMessages(null);
                stopSelf();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        log("onCreate====>");
        try {
            // EventBus rejects registering the same subscriber twice, so registration is checked
            // first.
            if (!EventBus.getDefault().isRegistered(ShareBackService.this)) {
                EventBus.getDefault().register(ShareBackService.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        Log.i("ShareBackService", "onBind====>");
        // Returning null means clients cannot bind; the service runs only through start requests.
        return null;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("ShareBackService", "ShareBackService==>onDestroy::服务销毁了");
        try {
            handler.removeCallbacksAndMessages(null);
            openedSteps.clear();
            openedSteps = null;
            if (EventBus.getDefault().isRegistered(ShareBackService.this)) {
                EventBus.getDefault().unregister(ShareBackService.this);
            }
        } catch (Exception e) {
        }
    }

    @Subscribe
    public void onEventStopSelf(VoidBean bean) {
        log("收到了消息");
        try {
            stopSelf();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("ShareBackService", "onStartCommand====>" + startId);
        // Each start removes the stop timer and polling of an earlier start before posting its
        // own, and it resets the step list, so progress from a previous start is discarded.
        handler.removeCallbacksAndMessages(null);
        // 5 * 60 * 1000 = 300000 ms, so a run lasts at most five minutes from its latest start.
        handler.postDelayed(stopRunnable, 5 * 60 * 1000);
        openedSteps = new ArrayList<>();
        if (intent != null) {
            // getStringExtra returns null for a missing extra, so a start without share_package or
            // launch_uri replaces the defaults with null.
            sharePackage = intent.getStringExtra("share_package");
            launchUri = intent.getStringExtra("launch_uri");
            log("获取要监听的包名:" + sharePackage + " , launchUri = " + launchUri);
        }
        // Below API 19 polling never begins, leaving only the timer and the EventBus event to stop
        // the service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean hasPer = AppUsageUtils.isUsageStatsAllowed(this);
            log("有使用别的app的权限吗?::" + hasPer);
            // Without usage-stats access nothing is polled, and the service waits for the timer or
            // an event.
            if (hasPer) {
                handler.postDelayed(pollRunnable, 200);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    // Logging is disabled
    public final void log(String msg) {
    }
}
