package com.sytelor.activity.task.remote.unclear;

import android.text.TextUtils;
import android.widget.TextView;

import app.model.ApiResponse2;
import app.util.AppInfoReader;
import app.util.DesCipher;
import app.util.ToastUtils;

import com.google.gson.Gson;
import com.sytelor.R;
import com.sytelor.activity.task.remote.UnionBaseActivity;
import com.sytelor.base.BaseRequest;
import com.sytelor.net.request.UserFuliTaskCloseRequest;
import com.sytelor.net.request.UserFuliTaskJFRequest;
import com.sytelor.net.response.UserFuliTaskClickUpResponse;
import com.sytelor.net.response.UserFuliTaskJFResponse;
import com.sytelor.widget.remote.CustomJfLayout;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Runs one welfare task opened from UserDoTaskActivity (intent extra "taskBean"): shows the task's
 * page (advurl) with the billing timer (CustomJfLayout) counting the task's wait time (a random
 * number of seconds between waittimemin and waittimemax) while the screen is shown, and reports the
 * task done to jifeiurl when the timer is full. With billingtype 1 each loaded page earns a part of
 * that time. Leaving before that reports the page reached to closeurl. Reports are sent like the
 * task list requests: a BaseRequest of the encrypted request JSON, answered by an ApiResponse2 whose body is encrypted. This screen keeps the WebView's
 * cookies; ClearUnionFuliTaskActivity clears them first.
 */
public class UnClearUnionFuliTaskActivity extends UnionBaseActivity {

    public final String logTag = "UnionFuliTask";
    public UserFuliTaskClickUpResponse taskBean;
    public WebView webView;
    public CustomJfLayout jfLayout;
    public int waitTime;
    public int pagesLoaded;
    public boolean reported;

    @Override
    public int onInflaterLayout() {
        return R.layout.activity_union_fuli_task;
    }

    @Override
    public void onInitView() {
        initStatsBar(android.R.color.white);
        taskBean = (UserFuliTaskClickUpResponse) getIntent().getSerializableExtra("taskBean");
        findViewById(R.id.tool_bar_normal_back).setOnClickListener(v -> finish());
        webView = findViewById(R.id.union_task_web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pagesLoaded++;
                jfLayout.onStartTimerHandler(pagesLoaded);
            }
        });
        jfLayout = findViewById(R.id.union_task_jf_layout);
        if (taskBean == null) {
            ToastUtils.showToast("获取任务数据失败.请刷新页面");
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tool_bar_normal_text)).setText(String.valueOf(taskBean.getName()));
        if (taskBean.getReplaceua() == 1 && !TextUtils.isEmpty(taskBean.getUavalue())) {
            settings.setUserAgentString(taskBean.getUavalue());
        }
        beforeLoad();
        waitTime = taskBean.getWaittimemin();
        if (taskBean.getWaittimemax() > waitTime) {
            waitTime += (int) (Math.random() * (taskBean.getWaittimemax() - waitTime + 1));
        }
        jfLayout.setMaxTimerValue(waitTime);
        jfLayout.setJfTimerType(taskBean.getBillingtype());
        jfLayout.setShowToastText(String.valueOf(taskBean.getTaskdesc()));
        jfLayout.setOnTimerOverListener((timerValue, overFlag) -> {
            if (overFlag && !reported) {
                waitTime = timerValue;
                reportTaskDone();
            }
        });
        webView.loadUrl(String.valueOf(taskBean.getAdvurl()));
    }

    @Override
    public void onInitData() {
    }

    /**
     * Runs before the task page loads.
     */
    protected void beforeLoad() {
    }

    public final void reportTaskDone() {
        UserFuliTaskJFRequest request = new UserFuliTaskJFRequest(String.valueOf(taskBean.getPid()),
                AppInfoReader.getUsername(), String.valueOf(waitTime), taskBean.getListtime(),
                String.valueOf(System.currentTimeMillis()));
        post(taskBean.getJifeiurl(), new Gson().toJson(request), body -> {
            reported = true;
            UserFuliTaskJFResponse result = new Gson().fromJson(body, UserFuliTaskJFResponse.class);
            addJifeiView("任务完成,获得" + (result != null ? result.getReward() : "0") + "金币");
        });
    }

    public final void reportTaskClose() {
        UserFuliTaskCloseRequest request = new UserFuliTaskCloseRequest(String.valueOf(taskBean.getPid()),
                AppInfoReader.getUsername(), taskBean.getListtime(), String.valueOf(System.currentTimeMillis()),
                String.valueOf(webView.getUrl()));
        post(taskBean.getCloseurl(), new Gson().toJson(request), null);
    }

    public interface BodyListener {
        void onBody(String body);
    }

    /**
     * Posts json encrypted with the day's key; a reply with retCode "ok" hands its decrypted body to
     * listener. An empty url sends nothing.
     */
    public final void post(String url, String json, BodyListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final String key = ToastUtils.getSignatureDateKey();
        String jdata = new Gson().toJson(new BaseRequest<>(DesCipher.create(new String[]{key}).encrypt(json)));
        RequestParams params = new RequestParams(url);
        params.addHeader("Content-Type", "application/json");
        params.addHeader("Accept", "application/json");
        params.setAsJsonContent(true);
        params.setBodyContent(jdata);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mPrint(UnClearUnionFuliTaskActivity.this, logTag, "上报结果:" + result);
                ApiResponse2 response = new Gson().fromJson(result, ApiResponse2.class);
                if (response != null && "ok".equals(response.getRetCode())) {
                    if (listener != null && response.getBody() != null) {
                        listener.onBody(DesCipher.create(new String[]{key}).decrypt(response.getBody()));
                    }
                } else if (listener != null && response != null && !TextUtils.isEmpty(response.getBody())) {
                    ToastUtils.showToast(response.getBody());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mPrint(UnClearUnionFuliTaskActivity.this, logTag, "上报失败:" + (ex != null ? ex.getMessage() : null));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (jfLayout != null) {
            jfLayout.onStartTimerHandler(pagesLoaded);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (jfLayout != null) {
            jfLayout.onStopTimerHandler();
        }
    }

    @Override
    public void finish() {
        if (jfLayout != null) {
            jfLayout.onStopTimerHandler();
        }
        if (taskBean != null && webView != null && !reported) {
            reportTaskClose();
        }
        super.finish();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
