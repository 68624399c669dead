/*
 * Shows the user agreement page in a WebView inside an activity and reports back to the caller
 * whether the agreement checkbox was ticked. Both the system back key and the toolbar back arrow
 * finish the activity with RESULT_OK and an Intent extra "check" set to 1 when ticked and 0
 * otherwise. The caller therefore always gets RESULT_OK and must read the extra to learn the
 * answer. Views are looked up through a per-id cache that is built on first use.
 */
package com.sytelor.activity.dialog;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.StringUtils;

import com.sytelor.R;
import com.sytelor.base.BaseActivity;

import java.util.HashMap;

/**
 * 用户协议
 */

public final class UserAgreementDialog extends BaseActivity {

    public WebView mWebView;

    /**
     * Maps view ids to views already found by _$_findCachedViewById; it is created on the first
     * lookup and emptied by _$_clearFindViewByIdCache.
     */
    public HashMap _$_findViewCache;

    @Override
    public boolean isSupportSwipeBack() {
        // Swipe-back is turned off, so the activity closes only through the two back paths that
        // set a result.
        return false;
    }

    @Override
    public int onInflaterLayout() {
        return R.layout.user_agreement_dialog;
    }

    @Override
    public void onBackPressed() {
        CheckBox checkBox = (CheckBox) _$_findCachedViewById(R.id.dialog_check_user_agreement);
        // The answer is sent as an int rather than a boolean, so a ticked box gives check=1 and an
        // unticked one gives check=0.
        int check = checkBox.isChecked() ? 1 : 0;
        mPrint(this,"YYBB","checkResult = "+(check != 0));
        Intent intent = new Intent();
        intent.putExtra("check", check);
        // The result code is RESULT_OK whether or not the box is ticked; the decision travels only
        // in the "check" extra.
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onInitData() {

    }

    @Override
    public void onInitView() {
        initStatsBar(android.R.color.white);
        ImageView backView = (ImageView) _$_findCachedViewById(R.id.tool_bar_normal_back);
        if(null != backView){
            // Builds the same result as onBackPressed, but without the log line.
            backView.setOnClickListener(v -> {
                CheckBox checkBox = (CheckBox) _$_findCachedViewById(R.id.dialog_check_user_agreement);
                int check = checkBox.isChecked() ? 1 : 0;
                Intent intent = new Intent();
                intent.putExtra("check", check);
                setResult(RESULT_OK,intent);
                finish();
            });
        }
        TextView titleView = (TextView) _$_findCachedViewById(R.id.tool_bar_normal_text);
        titleView.setText("用户协议");
        mWebView = findViewById(R.id.dialog_user_agreement_web);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient());
        // The app name is URL-encoded into the app query parameter, so spaces or non-ASCII
        // characters in the name do not break the query string.
        mWebView.loadUrl("http://portal.example/zfb/weixin20/member/xieyi.html?app=" +
                StringUtils.urlEncode(getString(R.string.app_name)));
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

        View view = (View) this._$_findViewCache.get(id);
        // A null from findViewById is stored as well, but get then returns null again, so a
        // missing id is looked up anew on every call.
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }
}
