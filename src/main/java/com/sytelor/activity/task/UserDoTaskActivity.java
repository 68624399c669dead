/*
 * Shows the welfare-task list: on every resume it posts an encrypted request to the URL given in
 * the launching intent, decrypts the reply, and fills a header and a RecyclerView. Tapping a row
 * calls clickUpTask. That method posts a second encrypted request to the row's own task URL and,
 * depending on the decrypted reply, either shows a toast or opens one of two task screens through
 * IntentNavigator. Both requests use the same envelope: Gson JSON, encrypted with DesCipher under
 * the lazily read cipher key, wrapped in BaseRequest and serialized again. Views are looked up
 * through a small id-to-view cache kept in cachedViews.
 */
package com.sytelor.activity.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.RecyclerViewClickListener;
import app.model.ApiResponse2;
import app.util.AppInfoReader;
import app.util.AppInfoUtils;
import app.util.DesCipher;
import app.util.IntentNavigator;
import app.util.ToastUtils;

import com.sytelor.R;
import com.sytelor.adapter.UserFuliTaskListAdapter;
import com.sytelor.base.BaseActivity;
import com.sytelor.base.BaseRequest;
import com.sytelor.base.MyApplication;
import com.sytelor.net.request.UserFuliTaskListClickUpRequest;
import com.sytelor.net.request.UserFuliTaskListRequest;
import com.sytelor.net.response.UserFuliTaskClickUpResponse;
import com.sytelor.net.response.UserFuliTaskListResponse;
import com.sytelor.widget.MyDividerItemDecoration;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 文件名称：UserDoTaskActivity
 * 用户做任务-activity
 */
public final class UserDoTaskActivity extends BaseActivity implements View.OnClickListener, RecyclerViewClickListener {

    /**
     * 请求url
     */
    public String reqUrl = "";

    /**
     * Tag passed to mPrint for every log line written here.
     */
    public final String logTag = "UserDoTaskActivity";

    /**
     * Filled once in onInitView and sent in both request bodies.
     */
    public String userAgent = "";

    /**
     * Read from AppInfoReader on first use through getAppUserId, then reused for the life of the
     * activity.
     */
    public final Lazy<String> userId = LazyKt.lazy(() -> AppInfoReader.getUsername());


    /**
     * Key handed to DesCipher for encrypting requests and decrypting replies. It is computed on
     * first use and cached, so one activity instance always encrypts and decrypts with the same
     * value.
     */
    public final Lazy<String> cipherKey = LazyKt.lazy(() -> ToastUtils.getSignatureDateKey());

    /**
     * Built in onInitView over taskList itself, so bindTaskData only has to mutate that list and
     * notify.
     */
    public UserFuliTaskListAdapter adapter;

    /**
     * Backing list shared with the adapter. It is refilled on each successful list reply and
     * indexed by click position in onRecyclerViewClick.
     */
    public List<UserFuliTaskListResponse.TaskListBean> taskList = new ArrayList<>();

    /**
     * Header data from the latest list reply. Its listtime is sent with every task click, and the
     * field stays null until the first reply arrives.
     */
    public UserFuliTaskListResponse.TopBean topBean;

    @Override
    public int onInflaterLayout() {
        return R.layout.activity_user_do_task;
    }

    @Override
    public void onInitView() {
        initStatsBar(android.R.color.transparent);
        // The list endpoint comes from the launching intent under "reqUrl"; requestTaskList posts
        // to whatever is stored here.
        reqUrl = getIntent().getStringExtra("reqUrl");

        TextView mToolBar = (TextView) _$_findCachedViewById(R.id.tool_bar_normal_text);
        if (mToolBar != null) {
            mToolBar.setText("福利任务");
        }

        ImageView mBack = (ImageView) _$_findCachedViewById(R.id.tool_bar_normal_back);
        if (mBack != null) {
            mBack.setOnClickListener(this);
        }

        RecyclerView fuli_task_today_listview = (RecyclerView) _$_findCachedViewById(R.id.fuli_task_today_listview);
        if (fuli_task_today_listview != null) {
            fuli_task_today_listview.setLayoutManager(new LinearLayoutManager(this));
        }

        RecyclerView fuli_task_today_listview2 = (RecyclerView) _$_findCachedViewById(R.id.fuli_task_today_listview);
        if (fuli_task_today_listview2 != null) {
            fuli_task_today_listview2.addItemDecoration(new MyDividerItemDecoration(this, 1));
        }

        // The adapter keeps this same list instance, and this activity receives its row clicks
        // through onRecyclerViewClick.
        adapter = new UserFuliTaskListAdapter(this, taskList);
        adapter.setListener(this);

        RecyclerView fuli_task_today_listview3 = (RecyclerView) _$_findCachedViewById(R.id.fuli_task_today_listview);
        if (fuli_task_today_listview3 != null) {
            fuli_task_today_listview3.setAdapter(adapter);
        }

        // 借一个临时 WebView 取 UA，随请求上报
        WebView mWebView = new WebView(this);
        // The WebView is created only to read its default user-agent string and is destroyed right
        // after, so no view is kept.
        WebSettings webSettings = mWebView.getSettings();
        userAgent = webSettings.getUserAgentString();
        mWebView.destroy();
    }

    /**
     * Nothing is loaded here; the list is fetched in onResume so it refreshes whenever the screen
     * comes back to the foreground.
     */
    @Override
    public void onInitData() {
    }

    /**
     * 请求任务列表接口
     */
    public final void requestTaskList() {
        // Flags are sent as "1" or "0" strings: a device with a proxy set and no VPN sends
        // proxyused "1" and vpnused "0".
        String proxyused = ToastUtils.isProxyEnabled(MyApplication.Companion.getMappContext()) ? "1" : "0";

        String vpnused = ToastUtils.isVpnUsed() ? "1" : "0";

        String channelid = AppInfoUtils.getChannel(MyApplication.Companion.getMappContext());

        UserFuliTaskListRequest request = new UserFuliTaskListRequest(this.getAppUserId(),proxyused,vpnused,this.userAgent,channelid);

        // The request object becomes JSON, that JSON is encrypted with the cached key, and the
        // ciphertext is wrapped in BaseRequest and turned into JSON again to form the HTTP body.
        String jsonss = new Gson().toJson(request);
        String jsonAse = DesCipher.create(new String[]{this.getCipherKey()}).encrypt(jsonss);
        BaseRequest signMode = new BaseRequest<String>(jsonAse);
        String json = new Gson().toJson(signMode);

        RequestParams params = new RequestParams(reqUrl);
        params.setHeader("Content-Type", "application/json");
        params.setHeader("Accept", "application/json");
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        // xUtils posts asynchronously; the callbacks below run later, and only onSuccess can
        // change the list.
        x.http().post(params,new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request logs and toasts the message and leaves the current list as it
                // was.
                mPrint(UserDoTaskActivity.this,logTag, "请求福利任务列表失败:" + (ex != null ? ex.getMessage() : null));
                ToastUtils.showToast("请求福利任务列表失败:" + (ex != null ? ex.getMessage() : null));
                return;
            }

            /**
             * 请求成功
             */
            @Override
            public void onSuccess(String it) {
                mPrint(UserDoTaskActivity.this,logTag, "请求福利任务列表成功:" + it);
                if (it != null){
                    ApiResponse2 json = new Gson().fromJson(it, ApiResponse2.class);
                    // Only a retCode of exactly "ok" counts as success; any other code, a null
                    // reply or a null body is dropped without a message.
                    if (json != null && "ok".equals(json.getRetCode())) {
                        String body = json.getBody();
                        if (body != null){
                            ///揭秘body
                            String jsond = DesCipher.create(new String[]{getCipherKey()}).decrypt(body);
                            if (jsond != null) {
                                mPrint(UserDoTaskActivity.this,logTag, "揭秘body:" + jsond);
                                UserFuliTaskListResponse mBodyData = new Gson().fromJson(jsond, UserFuliTaskListResponse.class);
                                bindTaskData(mBodyData);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    public void onRecyclerViewClick(View view, int position) {
        //点击跳转任务
        String listtime = "";
        // listtime stays an empty string when no list reply has arrived yet.
        if (topBean != null) {
            listtime = topBean.getListtime();
        }
        // position is the adapter index, so it maps straight into taskList, which the adapter
        // shares.
        UserFuliTaskListResponse.TaskListBean item = taskList.get(position);
        if (item != null) {
            mPrint(UserDoTaskActivity.this,logTag, "点击的pid = " + item.getPid());
            clickUpTask(listtime, item);
        }
    }

    public final void clickUpTask(String listtime, UserFuliTaskListResponse.TaskListBean item) {
        // Each task carries its own URL. This local reqUrl hides the field, so the click goes to
        // the task URL, not the list URL.
        String reqUrl = String.valueOf(item.getTaskurl());

        String channelid = AppInfoUtils.getChannel(MyApplication.Companion.getMappContext());

        // pid and the current time in milliseconds are sent as strings, along with listtime from
        // the header, user id, user agent and channel.
        UserFuliTaskListClickUpRequest request = new UserFuliTaskListClickUpRequest(item.getPid() + "",listtime,System.currentTimeMillis() + "",this.getAppUserId(),this.userAgent,channelid);

        String jsons = new Gson().toJson(request);
        String jsonAse = DesCipher.create(new String[]{this.getCipherKey()}).encrypt(jsons);
        BaseRequest signMode = new BaseRequest<String>(jsonAse);
        String json = new Gson().toJson(signMode);

        RequestParams params = new RequestParams(reqUrl);
        params.setHeader("Content-Type", "application/json");
        params.setHeader("Accept", "application/json");
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        x.http().post(params,new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mPrint(UserDoTaskActivity.this,logTag, "获取上报数据失败::" + (ex != null ? ex.getMessage() : null));
                ToastUtils.showToast("获取任务2数据失败::" + (ex != null ? ex.getMessage() : null));
                return;
            }

            /**
             * 请求成功
             */
            @Override
            public void onSuccess(String it) {
                mPrint(UserDoTaskActivity.this,logTag, "获取上报数据成功::" + it);
                ApiResponse2 json = new Gson().fromJson(it, ApiResponse2.class);
                if (json != null && "ok".equals(json.getRetCode()) ) {
                    String body = json.getBody();
                    if (body != null){
                        ///揭秘body
                        String jsond = DesCipher.create(new String[]{getCipherKey()}).decrypt(body);
                        mPrint(UserDoTaskActivity.this,logTag, "揭秘body:" + jsond);
                        UserFuliTaskClickUpResponse data = new Gson().fromJson(jsond, UserFuliTaskClickUpResponse.class);
                        // The listtime sent with the click is copied onto the parsed reply, so the
                        // next screen receives it with the task data.
                        if (data != null) {
                            data.setListtime(listtime);
                            // This check runs first: when successnum equals the item's turnindex
                            // (for example 3 and 3), the task counts as done and nothing opens.
                            // Otherwise clearcookie 1 picks the clear variant and any other value
                            // the unclear one.
                            if (data.getSuccessnum() == item.getTurnindex()) {
                                ToastUtils.showToast("您已经完成了此任务");
                                return;
                            } else if (1 == data.getClearcookie()) {
                                IntentNavigator.instance.openClearUnionFuliTask(UserDoTaskActivity.this, data);
                                return;
                            }else {
                                IntentNavigator.instance.openUnClearUnionFuliTask(UserDoTaskActivity.this, data);
                                return;
                            }
                        }
                        // Reached only when the decrypted body parses to null.
                        ToastUtils.showToast("获取任务数据失败.请刷新页面");
                    }
                } else {
                    // On a retCode other than "ok", the body is shown as plain text in a toast
                    // unless it is null or empty.
                    if (json != null){
                        String errmsg = json.getBody();
                        if ( errmsg != null && !"".equals(errmsg)) {
                            ToastUtils.showToast(String.valueOf(errmsg));
                        }
                    }
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 绑定任务数据
     */
    public final void bindTaskData(UserFuliTaskListResponse data) {
        // topBean is replaced even when the reply has no top, and later clicks then send an empty
        // listtime.
        topBean = data.getTop();
        if (topBean != null){
            TextView fuli_task_today_income = (TextView) _$_findCachedViewById(R.id.fuli_task_today_income);
            if (fuli_task_today_income != null){
                // The income text is the server's today amount followed by the coin suffix, so 120
                // becomes "120金币".
                StringBuilder append = new StringBuilder().append("");
                if (fuli_task_today_income != null){
                    fuli_task_today_income.setText(append.append(topBean.getTodayAcount()).append("金币").toString());
                }
            }

            TextView fuli_task_today_msg = (TextView) _$_findCachedViewById(R.id.fuli_task_today_msg);
            if (fuli_task_today_msg != null){
                String mtop = topBean.getTopDesc();
                if (fuli_task_today_msg != null ){
                    fuli_task_today_msg.setText(String.valueOf(mtop));
                }
            }
        }


        // The list is cleared and refilled in place rather than replaced, because the adapter
        // holds this same instance.
        if (adapter != null) {
            taskList.clear();
            taskList.addAll(data.getTaskList());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the toolbar back button is wired to this listener, and it closes the screen.
        if (view != null){
            switch (view.getId()){
                case R.id.tool_bar_normal_back:
                    finish();
                    break;
            }
        }
    }

    /**
     * 各种的状态下的操作
     */
    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume keeps the list and header current after returning from a task
        // screen.
        requestTaskList();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void finish() {
        super.finish();
        // Logs after super.finish, so the entry marks that finishing has already been requested.
        mPrint(UserDoTaskActivity.this,logTag, "testDestroy===>");
    }
    @Override
    public void _$_clearFindViewByIdCache() {
        // Clearing the map forces the next lookup to call findViewById again.
        HashMap cache = this.cachedViews;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Returns the view for an id and calls findViewById only on a cache miss; the map is created
     * lazily on first use.
     */
    @Override
    public View _$_findCachedViewById(int id) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }
        View view = (View)this.cachedViews.get(id);
        // A null lookup is stored as well, but because the stored value is null, the next call
        // looks the id up again.
        if (view == null) {
            view = this.findViewById(id);
            this.cachedViews.put(id, view);
        }

        return view;
    }

    /**
     * Maps view ids to views for the two cache methods above; it is null until the first lookup.
     */
    public HashMap cachedViews;
    /**
     * Returns the user id from the lazy holder, so AppInfoReader is read only on the first call.
     */
    public final String getAppUserId() {
        return userId.getValue();
    }

    /**
     * Returns the cached key used for both requests and both reply decryptions.
     */
    public final String getCipherKey() {
        return cipherKey.getValue();
    }

}
