/*
 * Runs a com.tencent.smtt WebView screen for one interactive ad session. onInitView reads the
 * loadUrl, hdId and seqno extras, registers with EventBus and binds the views; onInitData then
 * configures the WebView and loads the start page. Link taps pass through shouldOverrideUrlLoading
 * into requestAdReward, while downloads and non-http links leave for an outside browser. A page's
 * file chooser request is parked in uriArrayCallback until openImagePicker's result comes back
 * through onActivityResult. onDestroy detaches and destroys the WebView and drops the EventBus
 * subscription.
 */
package com.sytelor.activity.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.model.EventShowRewardDialog
import app.util.AppConfig
import app.util.AppInfoReader
import app.util.IntentNavigator
import app.util.StringUtils
import com.sytelor.R
import com.sytelor.base.BaseActivity
import com.sytelor.base.BaseRequest
import com.sytelor.base.BaseWebChromeClient
import com.sytelor.net.client.ApiHttpClient
import com.sytelor.net.client.ApiResponse
import com.sytelor.net.client.NetworkScheduler
import com.sytelor.net.request.HuDongAdRewardRequest
import com.sytelor.net.response.HuDongAdResponse
import com.google.gson.Gson
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.DownloadListener
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.File

/**
 * Hosts an interactive ad page. Every http(s) navigation is appended to urlHistory and sent with
 * hdId, seqno and the open id as a reward request. Reward messages, from the server or from the
 * event bus, appear through addJifeiView.
 */
class HuDongWebActivity : BaseActivity(), View.OnClickListener {

    lateinit var webView: WebView
    lateinit var toastLayout: LinearLayout
    lateinit var toastLayoutClose: ImageView
    /**
     * The page's pending file chooser callback, held from onShowFileChooser until the picker
     * returns. It is nulled after each answer so that no callback is answered twice.
     */
    private var uriArrayCallback: ValueCallback<Array<Uri>>? = null
    var uriCallback: ValueCallback<Uri>? = null
    private val tag = "HuDongWebActivity"
    /**
     * Start page taken from the intent; while it stays empty, initWebView loads nothing.
     */
    private var url = ""
    private var hdId = ""
    private var seqno = ""
    /**
     * Every URL visited in this session, in order, starting with the entry page. The whole list
     * goes out with each reward request, so it grows by one entry per http(s) navigation.
     */
    private val urlHistory: MutableList<String> = mutableListOf()

    override fun onInflaterLayout(): Int = R.layout.activity_hudong_web

    /**
     * initWebView reads webView and url, which onInitView assigns, so onInitView must run before
     * this.
     */
    override fun onInitData() {
        initWebView()
    }

    override fun onInitView() {
        initStatsBar(android.R.color.transparent)
        // Registration is checked first so a second onInitView call does not subscribe twice. Any
        // error here is swallowed, and setup continues without event delivery.
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: Exception) {
        }
        url = intent.getStringExtra("loadUrl")
        hdId = intent.getStringExtra("hdId")
        seqno = intent.getStringExtra("seqno")
        // The entry page becomes the first history entry even though it triggers no reward request
        // itself.
        recordUrl(url)
        webView = findViewById(R.id.hd_ad_web)
        toastLayout = findViewById(R.id.hd_ad_toast_layout)
        var toastLayoutText: TextView = findViewById(R.id.hd_ad_toast_text)
        toastLayoutClose = findViewById(R.id.hd_ad_toast_close)
        toastLayout.setOnClickListener(this)
        toastLayoutClose.setOnClickListener(this)

        var backBtn: ImageView? = findViewById(R.id.tool_bar_normal_back)
        backBtn?.setOnClickListener(this)
    }

    @Subscribe
    fun onShowRewardDialog(showRewardDialogEvent: EventShowRewardDialog)
    {
        mPrint(this, tag, "AndroidJsUtils=>互动广告收到了显示的消息=> ${showRewardDialogEvent.type}")
        // Events carry a target type, and only those aimed at this screen show a message here.
        if(showRewardDialogEvent.type == "HuDongWebActivity")
        {
            this@HuDongWebActivity.addJifeiView("${showRewardDialogEvent.showMsg}")
        }
    }

    private fun recordUrl(url: String) {
        // The URL is encoded twice before it is stored, and later requests send it in that form.
        val encodeUrl = StringUtils.urlEncode(StringUtils.urlEncode("${url}"))
        this@HuDongWebActivity.urlHistory.add(encodeUrl)
    }

    @SuppressLint("AddJavascriptInterface", "SetJavaScriptEnabled")
    private fun initWebView() {
        var set: WebSettings = webView.settings
        set.setAllowFileAccess(true)
        set.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        set.setAppCacheEnabled(true)
        set.domStorageEnabled = true
        set.javaScriptEnabled = true
        set.setGeolocationEnabled(true)
        set.setSupportZoom(false)
        // Long.MAX_VALUE places no practical size cap on the app cache, and its files live in this
        // app's private "appcache" directory.
        set.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
        var appCache = this.getDir("appcache", Context.MODE_PRIVATE)
        set.setAppCachePath(appCache.path)
        var databases: File = this.getDir("databases", Context.MODE_PRIVATE)
        set.databasePath = databases.path
        var geolocation: File = this.getDir("geolocation", Context.MODE_PRIVATE)
        set.setGeolocationDatabasePath(geolocation.path)
        set.pluginState = WebSettings.PluginState.ON_DEMAND
        webView.overScrollMode = WebView.OVER_SCROLL_NEVER
        // Downloads are not handled in the WebView. After a 1000 ms delay, the URL is handed to
        // openBrowser.
        webView.setDownloadListener(DownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            try {
                var handler = Handler()
                var runnable: Runnable = object : Runnable {
                    override fun run() {
                        IntentNavigator.instance.openBrowser(this@HuDongWebActivity, url)
                    }
                }
                handler.postDelayed(runnable, 1000)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
        webView.webChromeClient = object : BaseWebChromeClient(this@HuDongWebActivity, this@HuDongWebActivity) {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // The toolbar is looked up on each title change and skipped when the layout lacks
                // it.
                var toolBarText: TextView? = this@HuDongWebActivity.findViewById(R.id.tool_bar_normal_text)
                if (toolBarText != null) {
                    toolBarText.setText(title)
                }
            }


            override fun onShowFileChooser(
                view: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: WebChromeClient.FileChooserParams?
            ): Boolean {
                Log.i(tag, "选择文件-- 5.0")
                // The callback is stored before the picker opens, because the answer arrives later
                // in onActivityResult. Returning true tells the WebView a chooser is being shown.
                uriArrayCallback = filePathCallback
                openImagePicker()
                return true
            }
        }

        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(p0: WebView?, p1: String?, p2: Bitmap?) {
                super.onPageStarted(p0, p1, p2)
                mPrint(this@HuDongWebActivity, tag, "onPageStarted::[url = ${p1}]")
            }

            override fun onPageFinished(webView: WebView?, url: String?) {
                super.onPageFinished(webView, url)
                mPrint(this@HuDongWebActivity, tag, "onPageFinished::[url = ${url}]")

            }

            override fun onReceivedSslError(webView: WebView?, sslErrorHandler: SslErrorHandler?, sslError: SslError?) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError)
                // Cancelling stops the load of any page whose certificate fails, so such pages
                // never display.
                sslErrorHandler?.cancel()
            }

            // http(s) links are billed and loaded in place; other schemes go to an external handler
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                try {
                    if (url!!.startsWith("http")) {
                        this@HuDongWebActivity.requestAdReward(url)
                        return super.shouldOverrideUrlLoading(view, url)
                    } else {
                        IntentNavigator.instance.openBrowser(this@HuDongWebActivity, url)
                        return true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        }

        // With an empty url the WebView stays blank and no reward request is ever made.
        if (url != "") {
            webView.loadUrl(url)
        }
    }

    private fun openImagePicker() {
        try {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            intent.type = "image/*"
            // The result is matched in onActivityResult by this same request code, 1024.
            this@HuDongWebActivity.startActivityForResult(intent, 1024)
        } catch (e: Exception) {
            e.printStackTrace()
            // If the picker cannot start, every waiting callback gets null so the page's chooser
            // does not stay pending.
            uriArrayCallback?.let {
                it.onReceiveValue(null)
                uriArrayCallback = null
            }
            uriCallback?.let {
                it.onReceiveValue(null)
                uriCallback = null
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK and CANCELED results for request 1024 are acted on; OK hands the data to
        // handleFileResult, and CANCELED answers the callbacks with null.
        if (requestCode == 1024 && resultCode == Activity.RESULT_OK) {
            handleFileResult(data)
        } else if (requestCode == 1024 && resultCode == Activity.RESULT_CANCELED) {
            uriArrayCallback?.let {
                it.onReceiveValue(null)
                uriArrayCallback = null
            }
            uriCallback?.let {
                it.onReceiveValue(null)
                uriCallback = null
            }
        }
    }

    /**
     * Only the single data URI is forwarded. When the intent or its data is null, neither callback
     * is answered and both stay set.
     */
    private fun handleFileResult(intent: Intent?) {
        if (uriArrayCallback != null) {
            intent?.let {
                it.data?.let { uri ->
                    var uriArray = arrayOf(uri)
                    uriArrayCallback?.onReceiveValue(uriArray)
                    uriArrayCallback = null
                }
            }
        }
        if (uriCallback != null) {
            intent?.let {
                it.data?.let { uri ->
                    uriCallback?.onReceiveValue(uri)
                    uriCallback = null
                }
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Tapping the toast itself or its close icon both just hide it. The visibility check
            // avoids setting GONE again.
            R.id.hd_ad_toast_layout -> {
                if (toastLayout.visibility != View.GONE) {
                    toastLayout.visibility = View.GONE
                }
            }
            R.id.hd_ad_toast_close -> {
                if (toastLayout.visibility != View.GONE) {
                    toastLayout.visibility = View.GONE
                }
            }
            R.id.tool_bar_normal_back -> {
                this@HuDongWebActivity.finish()
            }
        }
    }

    private fun requestAdReward(url: String) {
        recordUrl(url)
        mPrint(this, tag, "发送计费请求::url = ${url}")
        // For example, after the entry page and two clicked links, the request carries three
        // history entries, plus openId, hdId and seqno.
        val huDongAdRewardRequest = HuDongAdRewardRequest(openId, hdId, urlHistory, seqno)
        val baseRequest = BaseRequest<HuDongAdRewardRequest>(huDongAdRewardRequest)
        val request = Gson().toJson(baseRequest)
        val apiObservable = ApiHttpClient.getInstance().apiService.getHuDongRewardData(
            AppConfig.OPT_HUDONG_REWARD,
            request
        )
        apiObservable.compose(NetworkScheduler.compose())
            .subscribe(object : ApiResponse<HuDongAdResponse>() {
                override fun onReqSuccess(result: HuDongAdResponse) {
                    // A message appears only when ret is "ok" and datas is present. Failures and
                    // completion are ignored, so the user sees nothing when billing fails.
                    if (result.ret == "ok" && result.datas != null) {
                        this@HuDongWebActivity.addJifeiView("${result.datas!!.msg}")
                    }
                }

                override fun onReqFailed(errorMsg: String?) {

                }

                override fun onReqComplete() {}
            })
    }


    /**
     * Read once, on the first reward request, and then reused for the rest of the activity's life.
     */
    private val openId: String by lazy {
        AppInfoReader.getUsername()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Removing the WebView from its parent before destroy() keeps the destroyed view out
            // of the layout. Any exception is logged, and any step after it, including the
            // EventBus unregister, is skipped.
            val parent = webView.parent as? ViewGroup
            parent?.removeAllViews()
            webView?.removeAllViews()
            webView?.destroy()
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
