/*
 * Static read-only access to the stored login. Each getter reads preferences through the
 * application context on every call, so whatever the login screens last wrote shows at once.
 * Missing keys give "", "" and 1 for user name, user code and the bind-mobile flag.
 */
package app.util;

import com.sytelor.base.MyApplication;

/**
 * The logged-in user, as the login screens stored it in preferences. The user name is the open id
 * the server gave at login: requests send it as openid and user id, web pages get it as the cookie
 * value. An empty user name means nobody is logged in.
 */
public final class AppInfoReader {

    public static String getUsername() {
        return SharedPrefs.getString(MyApplication.Companion.getMappContext(), AppConfig.KEY_OPEN_ID, "");
    }

    /** The user's code, "" when none is stored. */
    public static String getUserCode() {
        return SharedPrefs.getString(MyApplication.Companion.getMappContext(), AppConfig.KEY_USER_CODE, "");
    }

    /**
     * The bind-mobile flag stored at login: 0 lets a logged-in user into the main screen, 1 (also
     * when nothing is stored) means a phone number still has to be bound.
     */
    public static int getBindMobileFlag() {
        return SharedPrefs.getInt(MyApplication.Companion.getMappContext(), AppConfig.KEY_GOTO_BIND_MOBILE, 1);
    }

    private AppInfoReader() {
    }
}
