package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. Keys come from AppConfig.
 */
public final class SharedPrefs {

    private static final String FILE_NAME = "sytelor_prefs";

    private SharedPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Stores an Integer as an int and anything else as its text; null removes the key.
     */
    public static void put(Context context, String key, Object value) {
        if (value instanceof Integer) {
            putInt(context, key, (Integer) value);
        } else {
            putString(context, key, value == null ? null : value.toString());
        }
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }
}
