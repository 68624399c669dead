/*
 * Sends highlight-guide debug messages to Logcat under one fixed tag. It is a static-only holder
 * that cannot be instantiated.
 */
package app.ui.widget.highlight.util;

import android.util.Log;

/**
 * Debug log of the highlight guide.
 */
public final class HighlightLog {

    private static final String TAG = "HighlightGuide";

    private HighlightLog() {
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
