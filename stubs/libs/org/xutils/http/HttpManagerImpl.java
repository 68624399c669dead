// Stand-in for xUtils3 (org.xutils), which no registry serves: its HTTP client, sending through OkHttp.
package org.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.xutils.HttpManager;
import org.xutils.common.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends each request on OkHttp's threads and delivers every callback through the main looper.
 * The result is the reply text, or the saved File when the params have a save file path. A
 * reply outside 2xx is an error.
 */
public final class HttpManagerImpl implements HttpManager {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @Override
    public <T> void get(RequestParams params, Callback.CommonCallback<T> callback) {
        send("GET", params, callback);
    }

    @Override
    public <T> void post(RequestParams params, Callback.CommonCallback<T> callback) {
        send("POST", params, callback);
    }

    private <T> void send(String method, final RequestParams params, final Callback.CommonCallback<T> callback) {
        Request request;
        try {
            request = buildRequest(method, params);
        } catch (RuntimeException e) {
            finish(callback, null, e);
            return;
        }
        // Both are posted together before the call is queued, whereas xUtils calls onWaiting when
        // the task is queued and onStarted when it begins to run.
        if (callback instanceof Callback.ProgressCallback) {
            final Callback.ProgressCallback<T> progress = (Callback.ProgressCallback<T>) callback;
            MAIN.post(() -> {
                progress.onWaiting();
                progress.onStarted();
            });
        }
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(callback, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    // Only a String or a File ever results here, while xUtils converts the reply
                    // to the callback's type; a callback typed otherwise gets a ClassCastException
                    // inside onSuccess, which finish reports through onError with isOnCallback
                    // true.
                    Object result = params.saveFilePath != null
                            ? save(body, new File(params.saveFilePath), callback)
                            : body.string();
                    finish(callback, result, null);
                } catch (IOException | RuntimeException e) {
                    finish(callback, null, e);
                }
            }
        });
    }

    private static Request buildRequest(String method, RequestParams params) {
        boolean paramsInQuery = "GET".equals(method) || params.bodyContent != null;
        HttpUrl.Builder url = HttpUrl.get(params.uri).newBuilder();
        if (paramsInQuery) {
            for (String[] p : params.parameters) {
                url.addQueryParameter(p[0], p[1]);
            }
        }
        Request.Builder builder = new Request.Builder().url(url.build());
        for (String[] header : params.headers) {
            builder.addHeader(header[0], header[1]);
        }
        if ("POST".equals(method)) {
            RequestBody body;
            if (params.bodyContent != null) {
                String type = params.asJsonContent ? "application/json;charset=utf-8" : "text/plain;charset=utf-8";
                body = RequestBody.create(MediaType.get(type), params.bodyContent);
            } else {
                FormBody.Builder form = new FormBody.Builder();
                for (String[] p : params.parameters) {
                    form.add(p[0], p[1]);
                }
                body = form.build();
            }
            builder.post(body);
        }
        return builder.build();
    }

    private static File save(ResponseBody body, File file, Callback.CommonCallback<?> callback) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        final long total = body.contentLength();
        long current = 0;
        long lastReport = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                long now = SystemClock.uptimeMillis();
                if (callback instanceof Callback.ProgressCallback && now - lastReport >= 100) {
                    lastReport = now;
                    reportLoading((Callback.ProgressCallback<?>) callback, total, current);
                }
            }
        }
        if (callback instanceof Callback.ProgressCallback) {
            reportLoading((Callback.ProgressCallback<?>) callback, total, current);
        }
        return file;
    }

    private static void reportLoading(final Callback.ProgressCallback<?> callback, final long total, final long current) {
        MAIN.post(() -> callback.onLoading(total, current, true));
    }

    @SuppressWarnings("unchecked")
    private static <T> void finish(final Callback.CommonCallback<T> callback, final Object result, final Throwable error) {
        MAIN.post(() -> {
            if (error == null) {
                try {
                    callback.onSuccess((T) result);
                } catch (Throwable t) {
                    callback.onError(t, true);
                }
            } else {
                callback.onError(error, false);
            }
            callback.onFinished();
        });
    }
}
