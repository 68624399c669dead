/*
 * Deletes the contents of three folders depth-first, emptying each subfolder before it deletes
 * that subfolder.
 */
package app.util;

import android.content.Context;

import java.io.File;

public final class CacheCleaner {

    private CacheCleaner() {
    }

    /**
     * Empties the app's internal and external cache folders and the folder at path. The folders
     * themselves stay.
     */
    public static void clearAll(Context context, String path) {
        clearDir(context.getCacheDir());
        clearDir(context.getExternalCacheDir());
        clearDir(new File(path));
    }

    private static void clearDir(File dir) {
        // A null folder, as getExternalCacheDir gives without external storage, or one that cannot
        // be listed, is skipped.
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clearDir(file);
            }
            // Children are cleared first because File.delete removes a folder only when it is
            // empty.
            file.delete();
        }
    }
}
