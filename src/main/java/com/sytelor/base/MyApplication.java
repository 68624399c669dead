/*
 * Sets up the process-wide application object: it keeps app-wide state in static fields, exposes
 * that state through the nested Companion accessors, and starts the third-party SDKs at launch.
 * attachBaseContext runs first and tries to stop the runtime's finalizer watchdog by reflection.
 * onCreate then stores the application and context, starts the HTTP client and SDKs in a fixed
 * order inside one try block, and afterwards registers lifecycle listeners that keep the
 * background flag and the open-activity list current. cacheArtType is a shared per-art-type record
 * of filter_id and req_time that Companion's static helpers reset, update and look up.
 */
package com.sytelor.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import app.util.AppInfoReader;
import app.util.AppInfoUtils;
import app.util.AppLifecycleManager;

import videoplayer.config.PlayerManager;
import videoplayer.core.PlayerInitializer;
import videoplayer.core.PlayerSettings;

import cn.jpush.android.api.JPushInterface;
import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.sytelor.R;
import com.sytelor.net.client.ApiHttpClient;
import com.sytelor.net.response.ArtVideoListResponse;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.tauth.Tencent;

import sdk.core.SdkSettings;
import sdk.loader.SdkInitializer;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class MyApplication extends MultiDexApplication {
    /**
     * Process-wide static state; each field is read and written through the matching Companion
     * accessor, so other classes reach it without holding an instance.
     */
    public static boolean ignoreMobile;
    public static boolean isEnterBackground;
    public static int isNeedEnterPushWeb;
    public static String jgPushClazz;
    public static String jgPushSource;
    public static String jgPushSourceId;
    public static String jgPushType;
    public static String jgPushUrl;
    /**
     * Stays null until onCreate assigns a fresh ArrayList; afterwards it holds the activities
     * passed to addActivityToList and not yet passed to removeActivityFromList.
     */
    public static List<Activity> mActivityLists;
    public static int mGuideArtInfo;
    /**
     * mTencent, mWXApi, mappContext and mapplication act as late-initialized properties: their
     * Companion getters throw UninitializedPropertyAccessException while the field is still null.
     */
    public static Tencent mTencent;
    public static IWXAPI mWXApi;
    public static Context mappContext;
    public static MyApplication mapplication;
    public static String newUserTaskWebDetailGuideText;
    public static int newUserTaskWebDetailShowGuide;
    public static final Companion Companion = new Companion();
    /**
     * Holds "-1" until the Main.getQueryID callback in onCreate stores a real id, so readers can
     * tell an id has not arrived yet.
     */
    public static String did = "-1";
    /**
     * Created once and never reassigned; only its contents change, and every Companion cache
     * helper works on this one list.
     */
    public static final List<ArtVideoListResponse.LastReqBean> cacheArtType = new ArrayList();

    /**
     * Static accessor object; the getters for late-initialized fields throw instead of returning
     * null, while the push, guide and flag accessors pass values through unchecked.
     */
    public static final class Companion {
        public Companion() {
        }

        public final IWXAPI getMWXApi() {
            IWXAPI iwxapi = MyApplication.mWXApi;
            if (iwxapi != null) {
                return iwxapi;
            }
            // throwUninitializedPropertyAccessException always throws, so the following throw null
            // is never reached; it only satisfies the compiler's need for a return or throw.
            Intrinsics.throwUninitializedPropertyAccessException("mWXApi");
            throw null;
        }

        public final void setMWXApi(IWXAPI iwxapi) {
            // Rejects null so a stored value can never trip the uninitialized check in the getter
            // above.
            Intrinsics.checkNotNullParameter(iwxapi, "<set-?>");
            MyApplication.mWXApi = iwxapi;
        }

        public final Tencent getMTencent() {
            Tencent tencent = MyApplication.mTencent;
            if (tencent != null) {
                return tencent;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mTencent");
            throw null;
        }

        public final void setMTencent(Tencent tencent) {
            Intrinsics.checkNotNullParameter(tencent, "<set-?>");
            MyApplication.mTencent = tencent;
        }

        public final MyApplication getMapplication() {
            MyApplication myApplication = MyApplication.mapplication;
            if (myApplication != null) {
                return myApplication;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mapplication");
            throw null;
        }

        public final void setMapplication(MyApplication myApplication) {
            Intrinsics.checkNotNullParameter(myApplication, "<set-?>");
            MyApplication.mapplication = myApplication;
        }

        public final Context getMappContext() {
            Context context = MyApplication.mappContext;
            if (context != null) {
                return context;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mappContext");
            throw null;
        }

        public final void setMappContext(Context context) {
            Intrinsics.checkNotNullParameter(context, "<set-?>");
            MyApplication.mappContext = context;
        }

        public final String getJgPushType() {
            return MyApplication.jgPushType;
        }

        public final void setJgPushType(String jgPushType) {
            MyApplication.jgPushType = jgPushType;
        }

        public final String getJgPushSourceId() {
            return MyApplication.jgPushSourceId;
        }

        public final void setJgPushSourceId(String jgPushSourceId) {
            MyApplication.jgPushSourceId = jgPushSourceId;
        }

        public final String getJgPushSource() {
            return MyApplication.jgPushSource;
        }

        public final void setJgPushSource(String jgPushSource) {
            MyApplication.jgPushSource = jgPushSource;
        }

        public final String getJgPushUrl() {
            return MyApplication.jgPushUrl;
        }

        public final void setJgPushUrl(String jgPushUrl) {
            MyApplication.jgPushUrl = jgPushUrl;
        }

        public final String getJgPushClazz() {
            return MyApplication.jgPushClazz;
        }

        public final void setJgPushClazz(String jgPushClazz) {
            MyApplication.jgPushClazz = jgPushClazz;
        }

        public final int isNeedEnterPushWeb() {
            return MyApplication.isNeedEnterPushWeb;
        }

        public final void setNeedEnterPushWeb(int needEnterPushWeb) {
            MyApplication.isNeedEnterPushWeb = needEnterPushWeb;
        }

        public final boolean getIgnoreMobile() {
            return MyApplication.ignoreMobile;
        }

        public final void setIgnoreMobile(boolean ignoreMobile) {
            MyApplication.ignoreMobile = ignoreMobile;
        }

        public final boolean isEnterBackground() {
            return MyApplication.isEnterBackground;
        }

        public final void setEnterBackground(boolean enterBackground) {
            MyApplication.isEnterBackground = enterBackground;
        }

        public final String getDid() {
            return MyApplication.did;
        }

        public final void setDid(String did) {
            // Null is rejected; the device-ID callback passes String.valueOf(queryId), so a null
            // id arrives here as the text "null" rather than failing.
            Intrinsics.checkNotNullParameter(did, "<set-?>");
            MyApplication.did = did;
        }

        /**
         * May return null if called before onCreate, so callers must check, as the activity
         * listener below does.
         */
        public final List<Activity> getMActivityLists() {
            return MyApplication.mActivityLists;
        }

        public final void setMActivityLists(List<Activity> list) {
            MyApplication.mActivityLists = list;
        }

        public final int getMGuideArtInfo() {
            return MyApplication.mGuideArtInfo;
        }

        public final void setMGuideArtInfo(int guideArtInfo) {
            MyApplication.mGuideArtInfo = guideArtInfo;
        }

        public final int getNewUserTaskWebDetailShowGuide() {
            return MyApplication.newUserTaskWebDetailShowGuide;
        }

        public final void setNewUserTaskWebDetailShowGuide(int showGuide) {
            MyApplication.newUserTaskWebDetailShowGuide = showGuide;
        }

        public final String getNewUserTaskWebDetailGuideText() {
            return MyApplication.newUserTaskWebDetailGuideText;
        }

        public final void setNewUserTaskWebDetailGuideText(String guideText) {
            MyApplication.newUserTaskWebDetailGuideText = guideText;
        }

        /**
         * Rebuilds the cache with one bean per entry of data, each with empty filter_id and
         * req_time. Duplicate entries give duplicate beans, and an empty list leaves the cache
         * empty.
         */
        public static void setCacheArtType(List<String> data) {
            Intrinsics.checkNotNullParameter(data, "data");
            try {
                // Clearing first makes this a full replacement; anything recorded earlier by
                // addCacheArtTypeById is lost.
                MyApplication.cacheArtType.clear();
                for (String str : data) {
                    ArtVideoListResponse.LastReqBean lastReqBean = new ArtVideoListResponse.LastReqBean();
                    lastReqBean.setArt_type(str);
                    lastReqBean.setFilter_id("");
                    lastReqBean.setReq_time("");
                    MyApplication.cacheArtType.add(lastReqBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("MyApplication", "MyApplication::setCacheArtType::cacheArtType.count = " + MyApplication.cacheArtType.size());
        }

        /**
         * Does not take beans out of the list: every bean whose art_type equals typeId keeps its
         * place and has filter_id and req_time reset to empty strings.
         */
        public static void removeCacheArtTypeById(String typeId) {
            Intrinsics.checkNotNullParameter(typeId, "typeId");
            try {
                if (MyApplication.cacheArtType.size() > 0) {
                    Iterator<ArtVideoListResponse.LastReqBean> it = MyApplication.cacheArtType.iterator();
                    while (it.hasNext()) {
                        ArtVideoListResponse.LastReqBean lastReqBean = it.next();
                        if (Intrinsics.areEqual(lastReqBean.getArt_type(), typeId)) {
                            lastReqBean.setFilter_id("");
                            lastReqBean.setReq_time("");
                            Log.i("MyApplication", "MyApplication::removeCacheArtTypeById::清空当前filter_id = " + lastReqBean.getFilter_id());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns a new list holding the cache's own bean objects whose art_type equals typeId, so
         * changing a returned bean also changes the cache. An unknown id or an empty cache gives
         * an empty list, never null.
         */
        public static List<ArtVideoListResponse.LastReqBean> getCacheArtTypeById(String typeId) {
            Intrinsics.checkNotNullParameter(typeId, "typeId");
            ArrayList arrayList = new ArrayList();
            try {
                if (MyApplication.cacheArtType.size() > 0) {
                    Iterator<ArtVideoListResponse.LastReqBean> it = MyApplication.cacheArtType.iterator();
                    while (it.hasNext()) {
                        ArtVideoListResponse.LastReqBean lastReqBean = it.next();
                        if (Intrinsics.areEqual(lastReqBean.getArt_type(), typeId)) {
                            arrayList.add(lastReqBean);
                            Log.i("MyApplication", "MyApplication::getCacheArtTypeById::找到了当前ID的数据 = " + lastReqBean.getFilter_id());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return arrayList;
        }

        /**
         * Only updates beans that already exist for typeId; if setCacheArtType never added that
         * art type, nothing is added. For example, after setCacheArtType(["1","2"]),
         * addCacheArtTypeById("2","f9","t") sets the second bean's filter_id to "f9" and req_time
         * to "t", and getCacheArtTypeById("2") then returns that bean.
         */
        public static void addCacheArtTypeById(String typeId, String mFilter_id, String mReq_time) {
            Intrinsics.checkNotNullParameter(typeId, "typeId");
            Intrinsics.checkNotNullParameter(mFilter_id, "mFilter_id");
            Intrinsics.checkNotNullParameter(mReq_time, "mReq_time");
            try {
                if (MyApplication.cacheArtType.size() > 0) {
                    Iterator<ArtVideoListResponse.LastReqBean> it = MyApplication.cacheArtType.iterator();
                    while (it.hasNext()) {
                        ArtVideoListResponse.LastReqBean lastReqBean = it.next();
                        if (Intrinsics.areEqual(lastReqBean.getArt_type(), typeId)) {
                            lastReqBean.setFilter_id(mFilter_id);
                            lastReqBean.setReq_time(mReq_time);
                            Log.i("MyApplication", "MyApplication::addCacheArtTypeById::设置当前ID的数据filter_id = " + lastReqBean.getFilter_id());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Debug logging is switched on before PlayerInitializer.init so the init step itself is
     * logged; the manager options are applied after init.
     */
    private final void initPlayer() {
        PlayerSettings.setDebugEnabled(true);
        PlayerInitializer.init(this);
        PlayerSettings.setLogEnabled(true);
        PlayerManager.Options.Builder builder = new PlayerManager.Options.Builder();
        // Cache size is passed as 100; its unit is defined by the player library.
        builder.setCacheSize(100);
        PlayerManager.setConfig(builder.build());
    }

    /**
     * Creates the QQ and WeChat API handles from ids in string resources and stores them in the
     * static fields that Companion's getters read.
     */
    private final void registerWX() {
        Log.i("MyApplication", "注册微信...");
        Tencent tencent = Tencent.createInstance(getString(R.string.qqid), this);
        Intrinsics.checkNotNullExpressionValue(tencent, "Tencent.createInstance(g\u2026ing(R.string.qqid), this)");
        mTencent = tencent;
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, getString(R.string.wxid), true);
        Intrinsics.checkNotNullExpressionValue(wxapi, "WXAPIFactory.createWXAPI\u2026ing(R.string.wxid), true)");
        mWXApi = wxapi;
        if (wxapi != null) {
            // The WeChat handle has to be registered with the app id before other code uses it
            // through getMWXApi.
            wxapi.registerApp(getString(R.string.wxid));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mWXApi");
            throw null;
        }
    }

    private final void initX5() {
        // Starts the X5 web environment; both callbacks only log, so nothing here waits for or
        // depends on completion.
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                Log.i("MyApplication", "onViewInitFinished::x5浏览器View加载完成::" + isX5Core);
            }

            @Override
            public void onCoreInitFinished() {
                Log.i("MyApplication", "onCoreInitFinished::x5浏览器core加载完成");
            }
        });
    }

    /**
     * Initializes JPush, then sets alias and tags 200 ms later on a posted Runnable rather than
     * inside onCreate itself.
     */
    private final void initJPush() {
        JPushInterface.init(this);
        JPushInterface.setDebugMode(true);
        // Alias and tags are registered shortly after JPush init
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                String userCode = AppInfoReader.getUserCode();
                // An empty user code is replaced by "0000" so the alias is never set to an empty
                // string.
                if (Intrinsics.areEqual(userCode, "")) {
                    userCode = "0000";
                }
                Log.i("jiguang", "initJPush: [mUserCode = " + userCode + "]");
                MyApplication myApplication = MyApplication.this;
                // Alias and tags are both sent with sequence number 1, the caller-chosen id JPush
                // uses to match results to requests.
                JPushInterface.setAlias(myApplication, 1, userCode);
                String channel = AppInfoUtils.getChannel(myApplication);
                String appVersion = AppInfoUtils.getAppVerName();
                // Tags are the channel and version name; if the two strings are equal, the set
                // keeps a single tag.
                HashSet hashSet = new HashSet();
                hashSet.add(channel);
                hashSet.add(appVersion);
                JPushInterface.setTags(myApplication, 1, hashSet);
                Log.i("jiguang", "测试 [jPushUdid = " + JPushInterface.getUdid(myApplication) + "] , [jPushTags = "
                        + JPushInterface.getStringTags(hashSet) + "]");
            }
        }, 200L);
    }

    @Override
    public void attachBaseContext(Context base) {
        // The superclass call must come first: MultiDexApplication installs the secondary dex
        // files there, and classes loaded afterwards may depend on them.
        super.attachBaseContext(base);
        stopFinalizerWatchdog();
    }

    // Stops the system FinalizerWatchdogDaemon through reflection
    public final void stopFinalizerWatchdog() {
        Class<?> clazz;
        Method stop;
        try {
            // The daemon class is internal to the runtime, so it is looked up by name; if it is
            // missing, the exception goes to the catch block and startup continues.
            clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Intrinsics.checkNotNullExpressionValue(clazz, "Class.forName(\"java.lang\u2026FinalizerWatchdogDaemon\")");
            Class<?> superclass = clazz.getSuperclass();
            // stop is declared on the daemon's superclass, not the watchdog class itself;
            // setAccessible is needed because the method is not public.
            stop = superclass == null ? null : superclass.getDeclaredMethod("stop");
            if (stop != null) {
                stop.setAccessible(true);
            }
            // The running daemon is the static INSTANCE field, so get(null) below reads it without
            // needing an object.
            Field INSTANCE = clazz.getDeclaredField("INSTANCE");
            Intrinsics.checkNotNullExpressionValue(INSTANCE, "clazz.getDeclaredField(\"INSTANCE\")");
            INSTANCE.setAccessible(true);
            if (stop == null) {
                return;
            }
            // Calls stop on the singleton daemon, ending the thread that times out long-running
            // finalize() calls.
            stop.invoke(INSTANCE.get(null));
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("MyApplication", "MyApplication  onCreate =>");
        try {
            // Set first so that code started by the SDK init calls below can already use
            // getMapplication and getMappContext.
            Companion companion = Companion;
            companion.setMapplication(this);
            companion.setMappContext(this);
            companion.setMActivityLists(new ArrayList());
            // Sits inside the outer try: if this or any later call throws, every remaining init
            // step in the block is skipped, for example a failure in registerWX skips
            // SdkInitializer, crash reporting, X5, JPush and the player.
            ApiHttpClient.getInstance().init();
            SdkSettings.Config.init(this);
            SdkSettings.Config.setDebug(false);
            registerWX();
            SdkInitializer.init(this, null);
            CrashReport.initCrashReport(this, getString(R.string.app_id), false);
            initX5();
            initJPush();
            initPlayer();
            // The device-ID SDK has its own try so its failure logs a separate message without
            // triggering the outer catch.
            try {
                Main.init(this, "YOUR_SHUZILM_PUBLIC_KEY");
                Main.getQueryID(this, getString(R.string.app_key), AppInfoReader.getUsername(), 1, new Listener() {
                    @Override
                    public final void handler(String queryId) {
                        // Stores the id asynchronously; until this runs, getDid still returns
                        // "-1".
                        MyApplication.Companion.setDid(String.valueOf(queryId));
                        Log.i("TAG", "获取数盟ID : " + MyApplication.Companion.getDid());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("MyApplication", "数盟异常:: msg = " + e.getMessage());
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            Log.i("MyApplication", "onCreate异常:: msg = " + e2.getMessage() + " ");
        }
        // Outside the try, so the foreground flag and activity tracking are set up even when SDK
        // setup failed.
        AppLifecycleManager instance = AppLifecycleManager.getInstance(this);
        instance.addForegroundListener(new AppLifecycleManager.ForegroundListener() {
            @Override
            public void onBecameForeground() {
                Log.i("MyApplication", "onBecameForeground=>进入前台");
                MyApplication.Companion.setEnterBackground(false);
            }

            @Override
            public void onBecameBackground() {
                Log.i("MyApplication", "onBecameBackground=>进入后台");
                MyApplication.Companion.setEnterBackground(true);
            }
        });
        // Keeps mActivityLists in step with the lifecycle manager's add and remove notifications.
        instance.addActivityListener(new AppLifecycleManager.ActivityListener() {
            @Override
            public void addActivityToList(Activity activity) {
                // Skips when the list has not been created or the activity is null; the same
                // activity can be added twice, since there is no contains check.
                if (MyApplication.Companion.getMActivityLists() == null || activity == null) {
                    return;
                }
                List<Activity> mActivityLists2 = MyApplication.Companion.getMActivityLists();
                Intrinsics.checkNotNull(mActivityLists2);
                mActivityLists2.add(activity);
            }

            @Override
            public void removeActivityFromList(Activity activity) {
                if (MyApplication.Companion.getMActivityLists() == null) {
                    return;
                }
                List<Activity> mActivityLists2 = MyApplication.Companion.getMActivityLists();
                boolean hasActivities = false;
                // An empty list or a null activity means there is nothing to remove.
                if (mActivityLists2 != null && mActivityLists2.size() > 0) {
                    hasActivities = true;
                }
                if (!hasActivities || activity == null) {
                    return;
                }
                List<Activity> mActivityLists3 = MyApplication.Companion.getMActivityLists();
                Intrinsics.checkNotNull(mActivityLists3);
                // List.remove(Object) drops only the first matching entry, so an activity added
                // twice stays listed once.
                if (mActivityLists3.contains(activity)) {
                    List<Activity> mActivityLists4 = MyApplication.Companion.getMActivityLists();
                    Intrinsics.checkNotNull(mActivityLists4);
                    mActivityLists4.remove(activity);
                }
            }
        });
        // The listeners are attached before the manager is registered, so they see the very first
        // activity callbacks.
        registerActivityLifecycleCallbacks(instance);
    }
}
