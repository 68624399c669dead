/*
 * Gathers the string constants shared across the app in one holder that cannot be instantiated.
 * They are grouped as host, request identity, package names, share targets, opttypes and
 * preference keys. Only the host is computed. getBaseUrl reads the system property on every call,
 * so setting it changes where later requests go, and getRequestUrl adds the single endpoint path
 * to it. Values are compared and looked up as plain strings, so changing one breaks matching with
 * the server or with preferences already stored under the old key.
 */
package app.util;

import com.sytelor.net.AppUrl;

/**
 * The app's fixed settings: the server host, the opttype of each server operation, the values sent
 * with every request, the preference keys and the package names of the apps shared to.
 * <p>
 * Every server call is a form POST to {@link #getRequestUrl()} whose "opttype" field names the
 * operation (one OPT_ constant per operation) and whose "jdata" field is a BaseRequest in JSON.
 */
public final class AppConfig {

    /**
     * Java system property that points the app at another host. Its value is a base URL ending
     * in "/", like {@link AppUrl#HOST}.
     */
    public static final String HOST_PROPERTY = "sytelor.host";

    /** The host the app talks to: the {@link #HOST_PROPERTY} property if set, else AppUrl.HOST. */
    public static String getBaseUrl() {
        // AppUrl.HOST is returned only when the property is unset. An empty property value is
        // returned as it is.
        return System.getProperty(HOST_PROPERTY, AppUrl.HOST);
    }

    /** The one URL every operation is posted to. */
    public static String getRequestUrl() {
        // The path is appended with no separator. A base of "h/" gives "h/minfo/call.action",
        // while a property missing its trailing slash would join the path straight onto the host.
        return getBaseUrl() + "minfo/call.action";
    }

    // Sent in every BaseRequest.
    public static final String APP_ID = "sytelor";
    public static final String APP_TOKEN = "sytelor-app-token";
    // Header name and value added to every xUtils post.
    public static final String APP_KEY = "appkey";
    public static final String APP_SECRET = "sytelor-app-secret";
    // Cookie that carries the user name to the app's web pages.
    public static final String COOKIE_NAME = "sytelor_user";

    /**
     * Android package names of the apps shared or paid to, as PackageManager knows them.
     */
    public static final String WECHAT_PACKAGE_NAME = "com.tencent.mm";
    public static final String QQ_PACKAGE_NAME = "com.tencent.mobileqq";
    public static final String ALIPAY_PACKAGE_NAME = "com.eg.android.AlipayGphone";

    // Share targets, as the server and the share dialogs name them.
    public static final String SHARE_TARGET_WX_SESSION = "weixin";
    public static final String SHARE_TARGET_WX_TIMELINE = "weixintmline";
    public static final String SHARE_TARGET_QQ = "qq";

    // Opttypes.
    public static final String OPT_BOTTOM_MENU = "BOTTOM_MENU";
    public static final String OPT_PERMISSION_USER = "PERMISSION_USER";
    public static final String OPT_LOGIN_MOBILE = "LOGIN_MOBILE";
    public static final String OPT_VERIFY_CODE = "VERIFY_CODE";
    public static final String OPT_BIND_PHONE = "BIND_PHONE";
    public static final String OPT_ART_TYPE = "ART_TYPE";
    public static final String OPT_ART_LIST = "ART_LIST";
    public static final String OPT_ART_IMPORT = "ART_IMPORT";
    public static final String OPT_VIDEO_LIST = "VIDEO_LIST";
    /**
     * A separate operation from OPT_VIDEO_LIST; both opttypes exist side by side.
     */
    public static final String OPT_VIDEO_LIST_V2 = "VIDEO_LIST_V2";
    public static final String OPT_VIDEO_LIKE = "VIDEO_LIKE";
    public static final String OPT_VIDEO_SHARE = "VIDEO_SHARE";
    public static final String OPT_INF_ME = "INF_ME";
    public static final String OPT_MINE_ST = "MINE_ST";
    public static final String OPT_SIGN_SHARE = "SIGN_SHARE";
    public static final String OPT_SIGN_SHARE_JIFEI = "SIGN_SHARE_JIFEI";
    /**
     * ShareInfoRequester posts its share-info call under this opttype.
     */
    public static final String OPT_SHARE_INFO = "SHARE_INFO";
    public static final String OPT_OTHER_ART_SHARE = "OTHER_ART_SHARE";
    public static final String OPT_OTHER_ART_SHARE_SAVE = "OTHER_ART_SHARE_SAVE";
    public static final String OPT_HUDONG_REWARD = "HUDONG_REWARD";
    public static final String OPT_COLLECT_LIST = "COLLECT_LIST";
    public static final String OPT_COLLECT_ADD = "COLLECT_ADD";
    public static final String OPT_COLLECT_CANCEL = "COLLECT_CANCEL";
    public static final String OPT_ART_DETAIL = "ART_DETAIL";
    public static final String OPT_COMMENT_ONE_GET = "COMMENT_ONE_GET";
    public static final String OPT_COMMENT_TWO_GET = "COMMENT_TWO_GET";
    public static final String OPT_COMMENT_ONE_ADD = "COMMENT_ONE_ADD";
    public static final String OPT_COMMENT_TWO_ADD = "COMMENT_TWO_ADD";
    public static final String OPT_PRAISE_UP = "PRAISE_UP";
    public static final String OPT_OPEN_RED_PACKET = "OPEN_RED_PACKET";
    public static final String OPT_EXIT_APP_INFO = "EXIT_APP_INFO";
    public static final String OPT_UPLOAD_DEV_INFO = "UPLOAD_DEV_INFO";
    public static final String OPT_LOGIN_WX = "LOGIN_WX";
    public static final String OPT_MY_UPLOAD = "MY_UPLOAD";

    // Preference keys. The user's own keys are read through AppInfoReader.
    public static final String KEY_OPEN_ID = "openId";
    /**
     * KEY_OPEN_ID above and this key are both read by AppInfoReader, with "" when nothing is
     * stored.
     */
    public static final String KEY_USER_CODE = "userCode";
    public static final String KEY_UMENG_SHARE_ID = "umengShareId";
    /**
     * AppInfoReader.getBindMobileFlag reads this key and treats a missing value as 1.
     */
    public static final String KEY_GOTO_BIND_MOBILE = "gotoBindMobile";
    public static final String KEY_FIRST_RUN = "firstRun";
    public static final String KEY_FIRST_INSTALL = "firstInstall";
    public static final String KEY_LOGOUT_STATE = "logoutState";
    public static final String KEY_LOGOUT_FLAG = "logoutFlag";
    public static final String KEY_ART_VID_MENU_VERSION = "artVidMenuVersion";
    public static final String KEY_ART_TYPE_VERSION = "artTypeVersion";
    public static final String KEY_ART_TYPE_LIST = "artTypeList";
    public static final String KEY_VIDEO_TYPE_VERSION = "videoTypeVersion";
    public static final String KEY_VIDEO_TYPE_LIST = "videoTypeList";
    public static final String KEY_SEARCH_SWITCH = "searchSwitch";
    public static final String KEY_COMMENT_SWITCH = "commentSwitch";
    public static final String KEY_QUEST_URL = "questUrl";
    public static final String KEY_SHOU_TU_URL = "shouTuUrl";
    public static final String KEY_IMP_ART_BODY = "impArtBody";
    public static final String KEY_NEW_USER_RED_PACKET = "newUserRedPacket";

    private AppConfig() {
    }
}
