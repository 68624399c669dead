// Stand-in for xUtils3 (org.xutils), which no registry serves: sends requests and calls back on the main thread.
package org.xutils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * get and post return nothing here, so a request cannot be cancelled; xUtils returns a
 * Callback.Cancelable from both.
 */
public interface HttpManager {
    <T> void get(RequestParams params, Callback.CommonCallback<T> callback);

    <T> void post(RequestParams params, Callback.CommonCallback<T> callback);
}
