/*
 * Queues an APK download with DownloadManager, waits for that one download's completion broadcast
 * and hands the finished file to the package installer. Each call registers its own one-shot
 * receiver on the application context. The receiver is matched by download id and unregistered
 * when its download completes. install finds the file again from the same folder and fileName the
 * download was saved under.
 */
package app.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Downloads an APK with the system DownloadManager into the app's external Download folder and,
 * once it has arrived, opens the installer on it.
 */
public final class ApkDownloader {

    private static final String APK_MIME = "application/vnd.android.package-archive";
    /**
     * The FileProvider authority. It has to match a provider declared in the manifest, or
     * getUriForFile throws.
     */
    private static final String FILE_PROVIDER = "com.sytelor.zxsx_file_provider";

    private final Context context;

    public ApkDownloader(Context context) {
        // The application context is kept so the receiver and the installer launch are not tied to
        // the calling activity's lifetime.
        this.context = context.getApplicationContext();
    }

    /**
     * Starts the download of url as fileName. A null or empty url starts nothing.
     */
    public void download(String url, final String fileName) {
        if (url == null || "".equals(url)) {
            return;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(APK_MIME);
        request.setTitle(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // install rebuilds this same path from fileName, so the two must stay in step.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
        final long downloadId = manager.enqueue(request);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Every completed download on the device sends this broadcast. Other ids are
                // ignored and leave the receiver registered.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                // Unregistered before installing, so each receiver acts once, for its own download
                // only.
                context.unregisterReceiver(this);
                install(new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName));
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private void install(File apkFile) {
        // When no file is found at that path, no installer is opened.
        if (!apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because an application context, not an activity, starts the
        // installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileProvider.getUriForFile(context, FILE_PROVIDER, apkFile), APK_MIME);
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), APK_MIME);
        }
        context.startActivity(intent);
    }
}
