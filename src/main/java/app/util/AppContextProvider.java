/*
 * Static access to the context that MyApplication's companion holds. Call it only after the
 * application has been created.
 */
package app.util;

import android.content.Context;

import com.sytelor.base.MyApplication;

/**
 * The application context for code that has no other (the Room database).
 */
public final class AppContextProvider {

    private AppContextProvider() {
    }

    public static Context getContext() {
        return MyApplication.Companion.getMappContext();
    }
}
