/*
 * Hosts an event-venue web page in the SDK's WebView inside a fragment, using a page address read
 * from shared preferences and a login token sent as a cookie. onViewCreated binds the toolbar and
 * the WebView, then initWebView sets up the settings, a JavaScript bridge and a WebViewClient. As
 * its last step it calls loadUrlWithCookie, which stores the cookie and loads the page. An
 * EventBus subscription, registered in onCreate and removed in onDestroy, lets a RefreshEvent
 * tagged "quest" reload the page. The client keeps only the configured URL inside this WebView and
 * passes other links to IntentNavigator.
 */
package com.sytelor.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.model.RefreshEvent;
import app.util.AndroidJsBridge;
import app.util.AppConfig;
import app.util.IntentNavigator;
import app.util.ToastUtils;

import com.sytelor.R;
import com.sytelor.base.BaseFragment;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.HashMap;

/**
 * 活动会场
 */

public final class QuestFragment extends BaseFragment{
    public QuestFragment(){

    }
    public WebView mWebView;

    public HashMap _$_findViewCache;

    public final String TAG = "QuestFragment";

    /**
     * The shared-preferences lookup runs on the first getUrl call, and the result is kept for this
     * fragment's lifetime, so a URL stored later is not seen by this instance.
     */
    public final Lazy url$delegate = LazyKt.lazy(UrlProvider.INSTANCE);

    /**
     * Like the URL, the token is read once on first use and reused for every later cookie,
     * including reloads caused by a RefreshEvent.
     */
    public final Lazy token$delegate = LazyKt.lazy(TokenProvider.INSTANCE);

    public final String getUrl() {

        return (String)this.url$delegate.getValue();
    }

    public final String getToken() {

        return (String)this.token$delegate.getValue();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public final void initWebView() {

        WebView webView = this.mWebView;
        WebSettings it = webView.getSettings();
        it.setAllowFileAccess(true);
        it.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        it.setAppCacheEnabled(true);
        it.setDomStorageEnabled(true);
        it.setJavaScriptEnabled(true);
        it.setGeolocationEnabled(true);
        it.setSupportZoom(false);
        it.setAppCacheMaxSize(Long.MAX_VALUE);
        Context context = this.getContext();
        String path = null;
        File dir;
        // When the fragment has no context, the path stays null and null is passed to the setter;
        // otherwise getDir returns a private app directory, creating it if needed.
        if (context != null && (dir = context.getDir("appcache", Context.MODE_PRIVATE)) != null) {
            path = dir.getPath();
        }

        it.setAppCachePath(path);
        context = this.getContext();
        path = null;
        if (context != null && (dir = context.getDir("databases", Context.MODE_PRIVATE)) != null) {
            path = dir.getPath();
        }

        it.setDatabasePath(path);
        context = this.getContext();
        path = null;
        if (context != null && (dir = context.getDir("geolocation", Context.MODE_PRIVATE)) != null) {
            path = dir.getPath();
        }

        it.setGeolocationDatabasePath(path);
        it.setPluginState(WebSettings.PluginState.ON_DEMAND);

        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Exposes an AndroidJsBridge object to page scripts under the global name "mobile".
        webView.addJavascriptInterface(new AndroidJsBridge(this.getContext(), this.getActivity(), true), "mobile");
        webView.setWebChromeClient(new QuestChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // With no activity or a null url, the default handling applies and the WebView
                // loads the URL itself.
                if (QuestFragment.this.getActivity() != null && url != null) {
                    // Only the exact configured venue URL loads in place; any other URL is
                    // intercepted and sent to another screen or dropped.
                    if(!Intrinsics.areEqual(QuestFragment.this.getUrl(), url)) {
                        // Links marked with bfzyap=1 open the detail page, other http(s) links open in a new web page
                        if(StringsKt.contains(url, "bfzyap=1", false)) {
                            if (QuestFragment.this.getActivity() != null) {
                                Activity activity = QuestFragment.this.getActivity();

                                if (!activity.isFinishing()) {
                                    IntentNavigator navigator = IntentNavigator.instance;
                                    FragmentActivity fragmentActivity = QuestFragment.this.getActivity();

                                    navigator.openWebDetail(fragmentActivity, url);
                                }
                            }
                        } else {
                            // Any scheme other than http or https, or a missing activity, returns
                            // true with no navigation, so a link such as "tel:123" does nothing.
                            if (!StringsKt.startsWith(url, "http://", false) && !StringsKt.startsWith(url, "https://", false) ||
                                    QuestFragment.this.getActivity() == null) {
                                return true;
                            }

                            Activity activity = QuestFragment.this.getActivity();

                            if (!activity.isFinishing()) {
                                IntentNavigator navigator = IntentNavigator.instance;
                                FragmentActivity fragmentActivity = QuestFragment.this.getActivity();

                                navigator.openDoWebView(fragmentActivity, url);
                            }
                        }

                        // Returning true tells the WebView the load was handled, so the venue page
                        // stays on screen while the link opens elsewhere.
                        return true;
                    } else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mPrint(QuestFragment.this, TAG, "onPageFinished::[url = " + url + ']');
                // The lookup goes through the cache, which returns null once the fragment has no
                // view, so the null check covers callbacks that arrive late.
                ProgressBar progressBar = (ProgressBar)QuestFragment.this._$_findCachedViewById(R.id.quest_progress_bar);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mPrint(QuestFragment.this, TAG, "onPageStarted::[url = " + url + ']');
                ProgressBar progressBar = (ProgressBar)QuestFragment.this._$_findCachedViewById(R.id.quest_progress_bar);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mPrint(QuestFragment.this, TAG, "onReceivedError::errorCode = " + errorCode + " , description = " + description);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Default handling cancels the load on certificate errors
                super.onReceivedSslError(view, handler, error);
            }
        });
        // The load comes last so that the settings, the bridge and the client are all in place
        // before the first request.
        this.loadUrlWithCookie();
    }

    public final void loadUrlWithCookie() {
        mPrint(this, this.TAG, "mLoadUrl = " + this.getUrl());
        // An empty string is UrlProvider's default when no URL is stored, so nothing loads until
        // an address has been saved.
        if (!Intrinsics.areEqual(this.getUrl(), "")) {
            CookieManager cookieManager = CookieManager.getInstance();
            // The cookie value joins the token, the literal "!android!" and the app version code;
            // for example, token abc with version 12 gives NAME=abc!android!12, where NAME is
            // AppConfig.COOKIE_NAME.
            cookieManager.setCookie(this.getUrl(), AppConfig.COOKIE_NAME + "=" + this.getToken() + "!android!" + ToastUtils.getVersionCode());
            cookieManager.setCookie(this.getUrl(), "domain=portal.example");
            // Below API 21 the cookie store is synced through CookieSyncManager, and from API 21
            // on, flush is used; either runs before loadUrl.
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.createInstance(this.getContext());
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }

            // The cookie is read back only so it can be logged.
            String cookie = CookieManager.getInstance().getCookie(this.getUrl());
            mPrint(this, this.TAG, "加载url 测试cookie = " + cookie);
            WebView webView = this.mWebView;

            webView.loadUrl(this.getUrl());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The isRegistered check stops a second registration, and any exception from EventBus is
        // swallowed so that fragment creation goes on.
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_quest, container, false);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
        }

    }

    @Subscribe
    public final void onRefreshEvent(RefreshEvent event) {

        // Only events tagged "quest" trigger a reload, and the reload uses the same lazily cached
        // URL and token as the first load.
        if(Intrinsics.areEqual(event.getTag(), "quest")) {
            this.loadUrlWithCookie();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        this.setStatusBar(this._$_findCachedViewById(R.id.quest_fill_statue_bar_view));
        ImageView backView = (ImageView)this._$_findCachedViewById(R.id.tool_bar_normal_back);

        // This screen shows no back arrow; the cast result is not null-checked, so the layout must
        // contain the toolbar views.
        backView.setVisibility(View.GONE);
        TextView titleView = (TextView)this._$_findCachedViewById(R.id.tool_bar_normal_text);

        titleView.setText("活动会场");
        View webView = view.findViewById(R.id.quest_web);

        // The cast needs the layout's quest_web view to be the SDK's WebView class, not
        // android.webkit.WebView.
        this.mWebView = (WebView)webView;
        this.initWebView();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(id);
        // When the fragment has no view, null is returned and nothing is cached; a null found in
        // an existing view is stored, but it is looked up again on the next call.
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is destroyed with the view, and the field still points at the destroyed
        // instance until onViewCreated assigns a new one.
        this.mWebView.destroy();
        // The cached views belong to the torn-down hierarchy, so clearing the cache makes a
        // recreated view get fresh lookups.
        this._$_clearFindViewByIdCache();
    }
}
