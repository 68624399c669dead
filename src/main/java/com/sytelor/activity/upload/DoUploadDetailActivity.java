/*
 * Browser screen for finding an article and sending it to the server. onInitView reads the start
 * URL from the intent, binds the web view, upload button and progress bar, wires the buttons and
 * calls initWeb last, which configures the web view and loads the page. While the user browses,
 * both touches and finished loads on the search-results site run a script whose result becomes
 * articleTitle. Each finished load shows the upload button only on article pages. upload posts the
 * web view's current URL together with articleTitle and restores the controls when the request
 * ends.
 */
package com.sytelor.activity.upload;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.AppConfig;
import app.util.StringUtils;
import app.util.ToastUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.sytelor.R;
import com.sytelor.base.BaseActivity;
import com.sytelor.base.BaseRequest;
import com.sytelor.net.client.ApiHttpClient;
import com.sytelor.net.client.ApiResponse;
import com.sytelor.net.client.NetworkScheduler;
import com.sytelor.net.request.ArticleUploadRequest;
import com.sytelor.net.response.BaseResponse;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.HashMap;

public final class DoUploadDetailActivity extends BaseActivity {
    /**
     * Start URL from the "loadUrl" intent extra; a missing extra makes it null, and String.valueOf
     * then loads the text "null".
     */
    public String loadUrl = "";
    /**
     * Bound in onInitView; its uses throw a named exception if it is still unbound.
     */
    public WebView webView;
    public Button uploadButton;
    public ProgressBar progressBar;
    /**
     * Title sent with the upload. It starts as a placeholder and is replaced by the script result
     * on search-result pages, with double quotes stripped.
     */
    public String articleTitle = "传标题";

    public HashMap _$_findViewCache;

    /**
     * Getters for the callbacks; each throws a named exception if onInitView has not yet bound the
     * view.
     */
    private final ProgressBar getProgressBar() {
        ProgressBar progress = this.progressBar;
        if (progress == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mProgressBar");
        }

        return progress;
    }

    private final Button getUploadButton() {
        Button button = this.uploadButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mUploadBtn");
        }

        return button;
    }

    private final WebView getWebView() {
        WebView web = this.webView;
        if (web == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
        }

        return web;
    }

    /**
     * Turns on JavaScript, DOM storage, file access, the app cache and the database and
     * geolocation stores, installs the touch, title and page-load listeners, then loads loadUrl.
     * It needs webView and uploadButton bound first, so onInitView calls it last.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    public final void initWeb() {
        WebView web = this.webView;
        if (web == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
        }

        WebSettings webSetting = web.getSettings();
        Intrinsics.checkNotNullExpressionValue(webSetting, "webSetting");
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // The cache limit is set to the largest long value.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir with mode 0 (private) creates or reuses app-private directories for the app
        // cache, databases and geolocation data.
        File dir = this.getDir("appcache", 0);
        Intrinsics.checkNotNullExpressionValue(dir, "this.getDir(\"appcache\", 0)");
        String path = dir.getPath();
        webSetting.setAppCachePath(path);
        webSetting.setAppCacheEnabled(true);
        dir = this.getDir("databases", 0);
        Intrinsics.checkNotNullExpressionValue(dir, "this.getDir(\"databases\", 0)");
        path = dir.getPath();
        webSetting.setDatabasePath(path);
        dir = this.getDir("geolocation", 0);
        Intrinsics.checkNotNullExpressionValue(dir, "this.getDir(\"geolocation\", 0)");
        path = dir.getPath();
        webSetting.setGeolocationDatabasePath(path);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        web = this.webView;
        if(web == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
        }

        web.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                // Only the press triggers the script, not moves or releases.
                if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                    String url = String.valueOf(DoUploadDetailActivity.this.getWebView().getUrl());
                    // On a search results page, read the title of the selected entry
                    if (StringsKt.contains(url, "weixin.sogou.com", false) && !StringsKt.contains(url, "weixinwap?query=", false) && !StringsKt.contains(url, "link?url=", false)) {
                        // Skips the mobile query page and its redirect links. The script reads the
                        // text of the link inside the element with class cur, relying on the page
                        // to provide $, and logs and returns it.
                        DoUploadDetailActivity.this.getWebView().evaluateJavascript("javascript:function findT(){ var test = $('.cur').find('a').text(); console.log(test);" + " " + "return test;" + "}" + ";" + " " + "findT();", new ValueCallback<String>() {
                            @Override
                            public final void onReceiveValue(String value) {
                                DoUploadDetailActivity.this.mPrint(DoUploadDetailActivity.this, "TAG", "value = " + value);
                                // The callback value is JSON-encoded, so a string arrives in
                                // quotes; for example "\"Title\"" becomes Title once all double
                                // quotes are removed.
                                DoUploadDetailActivity.this.articleTitle = String.valueOf(value);
                                String title = DoUploadDetailActivity.this.articleTitle;
                                DoUploadDetailActivity.this.articleTitle = title != null ? StringsKt.replace(title, "\"", "", false) : null;
                            }
                        });
                    }
                }

                // Returning false lets the web view handle the touch as usual.
                return false;
            }
        });

        web = this.webView;
        if (web == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
        }

        // Each page's title replaces the toolbar text set in onInitView.
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                TextView titleView = (TextView)DoUploadDetailActivity.this._$_findCachedViewById(R.id.tool_bar_normal_text);
                if(titleView != null) {
                    titleView.setText(String.valueOf(title));
                }
            }
        });

        web = this.webView;
        if (web == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
        }

        web.setWebViewClient(new WebViewClient() {
            // After each load, repeats the title script on search-result pages and toggles the
            // upload button; a null URL changes neither.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                DoUploadDetailActivity.this.mPrint(DoUploadDetailActivity.this, "TAG", "onPageFinished : " + url);
                if (url != null) {
                    // Same host test, exclusions and script as in the touch listener, so the title
                    // is also caught when a page loads without a tap.
                    if (StringsKt.contains(url, "weixin.sogou.com", false) && !StringsKt.contains(url, "weixinwap?query=", false) && !StringsKt.contains(url, "link?url=", false)) {
                        DoUploadDetailActivity.this.getWebView().evaluateJavascript("javascript:function findT(){ var test = $('.cur').find('a').text(); console.log(test);" + " " + "return test;" + "}" + ";" + " " + "findT();", new ValueCallback<String>() {
                            @Override
                            public final void onReceiveValue(String value) {
                                DoUploadDetailActivity.this.mPrint(DoUploadDetailActivity.this, "TAG", "value = " + value);
                                DoUploadDetailActivity.this.articleTitle = String.valueOf(value);
                                String title = DoUploadDetailActivity.this.articleTitle;
                                DoUploadDetailActivity.this.articleTitle = title != null ? StringsKt.replace(title, "\"", "", false) : null;
                            }
                        });
                    }

                    // Uploading is only offered on article pages
                    if (StringsKt.contains(url, "mp.weixin.qq.com", false)) {
                        DoUploadDetailActivity.this.getUploadButton().setVisibility(View.VISIBLE);
                    } else {
                        DoUploadDetailActivity.this.getUploadButton().setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                DoUploadDetailActivity.this.mPrint(DoUploadDetailActivity.this, "TAG", "shouldOverrideUrlLoading : " + url);
                // Only logs; the default handling decides how the URL is loaded.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        web = this.webView;
        if(web == null ) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
        }

        // Loads last, after all listeners are in place, so the first page's events reach them.
        web.loadUrl(String.valueOf(this.loadUrl));
    }

    @Override
    public void onInitView() {
        this.initStatsBar(android.R.color.white);
        Intent intent = this.getIntent();
        // getStringExtra returns null when the extra is absent.
        this.loadUrl = intent != null ? intent.getStringExtra("loadUrl") : null;

        // Each null check fails fast, with the missing id named in the message.
        View view = this.findViewById(R.id.upload_detail_web_view);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.upload_detail_web_view)");
        this.webView = (WebView)view;
        view = this.findViewById(R.id.upload_detail_button);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.upload_detail_button)");
        this.uploadButton = (Button)view;
        view = this.findViewById(R.id.upload_detail_progress_bar);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.upload_detail_progress_bar)");
        this.progressBar = (ProgressBar)view;
        // Placeholder title until the web view reports the page title.
        TextView titleView = (TextView)this._$_findCachedViewById(R.id.tool_bar_normal_text);
        if (titleView != null) {
            titleView.setText("搜索文章");
        }

        ((ImageView)this._$_findCachedViewById(R.id.tool_bar_normal_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                DoUploadDetailActivity.this.finish();
            }
        });
        Button button = this.uploadButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mUploadBtn");
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // upload reads whichever page the web view shows at the moment of the tap.
                DoUploadDetailActivity.this.upload();
            }
        });
        this.initWeb();
    }

    @Override
    public int onInflaterLayout() {
        return R.layout.activity_upload_detail;
    }

    @Override
    public void onInitData() {
    }

    /**
     * Back walks the web view's history first; only when no history is left does the default
     * handling run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WebView web = this.webView;
            if (web == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mWebView");
            }

            if (web.canGoBack()) {
                this.mPrint(this, "TAG", "返回了");
                web = this.webView;
                if (web == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                }

                web.goBack();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the current page to the server. It shows the progress bar and disables the upload
     * button so that a second tap cannot send a duplicate. It then URL-encodes the web view's
     * current URL, pairs it with articleTitle in an ArticleUploadRequest, wraps that in a
     * BaseRequest, serializes it with Gson and posts it through importArticle with the
     * AppConfig.OPT_ART_IMPORT operation. Both outcome callbacks hide the progress bar and
     * re-enable the button.
     */
    public final void upload() {
        ProgressBar progress = this.progressBar;
        if (progress == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mProgressBar");
        }

        progress.setVisibility(View.VISIBLE);
        Button button = this.uploadButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mUploadBtn");
        }

        button.setEnabled(false);
        WebView web = this.webView;
        if (web == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
        }

        if (web != null) {
            WebView current = this.webView;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mWebView");
            }

            // A null URL becomes the text "null"; likewise, a null title becomes "null" in the
            // request.
            String articleUrl = String.valueOf(current.getUrl());
            ArticleUploadRequest requestData = new ArticleUploadRequest(StringUtils.urlEncode(articleUrl), String.valueOf(this.articleTitle));
            BaseRequest<ArticleUploadRequest> data = new BaseRequest<>(requestData);
            String requestPost = (new Gson()).toJson(data);
            ApiHttpClient client = ApiHttpClient.getInstance();
            Intrinsics.checkNotNullExpressionValue(client, "ApiHttpClient.getInstance()");
            client.getApiService().importArticle(AppConfig.OPT_ART_IMPORT, requestPost).compose(NetworkScheduler.compose()).subscribe(new ApiResponse<BaseResponse>() {
                @Override
                public void onReqSuccess(BaseResponse response) {
                    DoUploadDetailActivity.this.getProgressBar().setVisibility(View.GONE);
                    DoUploadDetailActivity.this.getUploadButton().setEnabled(true);
                    // A null response restores the controls but shows no message.
                    if (response != null) {
                        // The literal is written first so that a null ret does not throw; any
                        // other value shows the server's return_msg.
                        if ("ok".equals(response.getRet())) {
                            ToastUtils.showToastCentered("上传成功");
                        } else {
                            ToastUtils.showToastCentered(String.valueOf(response.getReturn_msg()));
                        }
                    }
                }

                @Override
                public void onReqFailed(String errorMsg) {
                    // On failure, shows the error text and then restores the controls.
                    ToastUtils.showToastCentered(String.valueOf(errorMsg));
                    DoUploadDetailActivity.this.getProgressBar().setVisibility(View.GONE);
                    DoUploadDetailActivity.this.getUploadButton().setEnabled(true);
                }

                // Nothing more to do on completion; success and failure each restore the controls
                // themselves.
                @Override
                public void onReqComplete() {
                }
            });
        }
    }

    /**
     * Empties the view cache, so later lookups call findViewById again.
     */
    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Caches views by id; a missing id caches null and is looked up again next time.
     */
    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }
}
