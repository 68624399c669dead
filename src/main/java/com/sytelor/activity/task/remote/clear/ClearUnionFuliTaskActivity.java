package com.sytelor.activity.task.remote.clear;

import com.sytelor.activity.task.remote.unclear.UnClearUnionFuliTaskActivity;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebStorage;

/**
 * The welfare task screen for tasks whose clearcookie is 1: the WebView's cookies (and, when
 * clearwebstorage is 1, its local storage) are cleared before the task page loads.
 */
public final class ClearUnionFuliTaskActivity extends UnClearUnionFuliTaskActivity {

    @Override
    protected void beforeLoad() {
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().flush();
        if (taskBean.getClearwebstorage() == 1) {
            WebStorage.getInstance().deleteAllData();
        }
    }
}
