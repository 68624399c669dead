// Stand-in for the JPush client (cn.jpush.android), whose jar needs JCore's native library and servers: registration calls that stay local.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;
import java.util.UUID;

/**
 * Connects to nothing; alias and tags are accepted and dropped, and the udid is a random id kept
 * in this app's preferences.
 */
public class JPushInterface {
    private static final String PREFS = "jpush";
    private static final String KEY_UDID = "udid";

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    /**
     * Nothing is sent and no result ever comes back, whereas the JPush SDK reports the outcome of
     * setAlias and setTags to the receiver's onAliasOperatorResult and onTagOperatorResult.
     */
    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
    }

    public static String getUdid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String udid = prefs.getString(KEY_UDID, null);
        if (udid == null) {
            udid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UDID, udid).apply();
        }
        return udid;
    }

    /** The tags joined with commas. */
    public static String getStringTags(Set<String> tags) {
        return tags == null ? "" : String.join(",", tags);
    }
}
