package app.util;

import android.content.Context;

import com.sytelor.base.MyApplication;

import java.io.File;

/**
 * Where the app writes share images and downloads.
 */
public final class FileUtils {

    /**
     * The app's external files folder (its internal files folder when there is no external
     * storage), ending in "/". Its "ShareImage/" sub-folder is created with it.
     */
    public static final String baseDir = createBaseDir();

    private FileUtils() {
    }

    private static String createBaseDir() {
        Context context = MyApplication.Companion.getMappContext();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        new File(dir, "ShareImage").mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
