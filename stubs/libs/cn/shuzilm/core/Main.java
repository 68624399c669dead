// Stand-in for the shuzilm device-id SDK (cn.shuzilm.core), which no registry serves: hands out a local device id.
package cn.shuzilm.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * No server is asked: the id is a random UUID made on first use and kept in this app's
 * preferences, passed straight back to the listener.
 */
public class Main {
    private static final String PREFS = "shuzilm";
    private static final String KEY_ID = "query_id";

    public static void init(Context context, String publicKey) {
    }

    public static void getQueryID(Context context, String channel, String message, int type, Listener listener) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ID, id).apply();
        }
        if (listener != null) {
            listener.handler(id);
        }
    }
}
