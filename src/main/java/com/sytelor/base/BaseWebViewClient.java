/*
 * Web view client for the Tencent WebView SDK that sends link navigations to new app screens
 * instead of loading them in place. Redirection applies only when built with the three-argument
 * constructor, since the one-argument form leaves mActivity null; the page, error and SSL
 * callbacks only delegate to the superclass.
 */
package com.sytelor.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import app.util.IntentNavigator;

import com.sytelor.activity.web.WebDetailActivity;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class BaseWebViewClient extends WebViewClient {


    public String mLoadUrl="";//记录第一次加载网页URL
    public Activity mActivity=null;
    public boolean isFragment=false;

    public BaseWebViewClient(String url) {
        this.mLoadUrl=url;
    }

    public BaseWebViewClient(String url, Activity mActivity,boolean isFragment) {
        this.mLoadUrl=url;
        this.mActivity=mActivity;
        this.isFragment=isFragment;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);

    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);

    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    //证书错误时交给默认处理（取消加载）
    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {

        if(mActivity!=null){

            // The first URL given at construction, or a null URL, is left to the superclass; any
            // other URL is opened in a new screen and true is returned so this WebView does not
            // load it.
            if(url!=null&&!mLoadUrl.equals(url)) {//非第一次加载

                // Example: a URL carrying the query parameter bfzyap=1 goes to openWebDetail, and
                // any other URL goes to openDoWebView.
                if(url.contains("bfzyap=1")) {//自己的文章

                    IntentNavigator.instance.openWebDetail(mActivity,url);
                    // When the current screen is itself a WebDetailActivity, it finishes after
                    // starting the next one, so detail pages replace each other instead of
                    // stacking.
                    if(mActivity instanceof WebDetailActivity) {
                        mActivity.finish();
                    }

                    return true;

                }else{

                        IntentNavigator.instance.openDoWebView(mActivity,url);
                        return true;

                }

            }else{

                Log.i("BaseWebViewClient","shouldOverrideUrlLoading: 不是自己的文章");

            }

        }

        // Reached when mActivity is null, the URL is null or the URL equals mLoadUrl.
        return super.shouldOverrideUrlLoading(webView, url);
    }


}
