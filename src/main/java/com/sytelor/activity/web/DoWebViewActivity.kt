/*
 * Shows one web page in a Tencent X5 WebView that has JavaScript, storage, a JS bridge, a download
 * handler and an image file chooser, and writes a login cookie before loading. onInitView reads
 * the URL and push flag from the intent, may append a reload marker, and binds the views.
 * onInitData then calls initWebView, which needs the lateinit webView already bound and ends by
 * loading the page. File chooser requests are held until onActivityResult answers them. EventBus
 * events set a flag that onResume turns into a JavaScript call, and marked URLs are reloaded on
 * every resume.
 */
package com.sytelor.activity.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.model.EventNotifyPageRefreshEntity
import app.model.EventShowRewardDialog
import app.util.AndroidJsBridge
import app.util.ApkDownloader
import app.util.AppConfig
import app.util.AppInfoReader
import app.util.AppInfoUtils
import app.util.IntentNavigator
import com.sytelor.R
import com.sytelor.base.BaseActivity
import com.sytelor.base.BaseWebChromeClient
import com.sytelor.base.BaseWebViewClient
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.DownloadListener
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class DoWebViewActivity : BaseActivity(), View.OnClickListener {
    lateinit var webView: WebView
    /**
     * A value of 1 means the screen came from a push, so back navigation opens the main screen
     * instead of only finishing.
     */
    private var pushType: Int = 0//是否是推送 0 不是推送 1 是推送
    private val logTag = "DoWebViewActivity"
    /**
     * Lazy, so the username is read the first time loadUrlWithCookies builds the cookie, not when
     * the activity is constructed.
     */
    private val cookieKey: String by lazy { AppInfoReader.getUsername() }
    /**
     * Becomes null when the intent has no "loadUrl" extra, which sends onInitData to the main
     * screen; an empty string makes loadUrlWithCookies skip loading.
     */
    private var url: String? = ""
    /**
     * Pending file chooser callbacks: each must be answered exactly once, with null on cancel or
     * failure, and then cleared so a later pick cannot reach a stale callback.
     */
    private var uploadMessage: ValueCallback<Uri>? = null
    private var uploadMessageArray: ValueCallback<Array<Uri>>? = null //上传文件路径

    /**
     * Set to true on the first onPageFinished and never reset.
     */
    private var pageFinished = false//页面是否加载finish
    /**
     * Raised by onNotifyPageLoadJsFun and consumed and cleared by onResume, so each event triggers
     * at most one JavaScript call.
     */
    private var isCallbackNotify = false

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun initWebView() {
        webView.settings.apply {
            allowFileAccess = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            setAppCacheEnabled(true)
            domStorageEnabled = true
            javaScriptEnabled = true
            setGeolocationEnabled(true)
            setSupportZoom(false)
            // The app cache size is unbounded, and the cache, database and geolocation data all
            // live in app-private directories from getDir.
            setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
            setAppCachePath(getDir("appcache", MODE_PRIVATE).path)
            databasePath = getDir("databases", MODE_PRIVATE).path
            setGeolocationDatabasePath(getDir("geolocation", MODE_PRIVATE).path)
            pluginState = WebSettings.PluginState.ON_DEMAND
        }


        webView.overScrollMode = View.OVER_SCROLL_NEVER
        // Page scripts reach AndroidJsBridge through a global object named "mobile".
        webView.addJavascriptInterface(AndroidJsBridge(this, this, false), "mobile")
        webView.setDownloadListener(object : DownloadListener {
            override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String, contentLength: Long) {
                try {
                    // Handler() binds to the looper of the calling thread and starts the download
                    // one second later; the try only catches failures while posting, not inside
                    // run.
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            // The name is the tg_download_ prefix plus the current millisecond
                            // time, so repeated downloads get distinct names.
                            val trim = "tg_download_${System.currentTimeMillis()}"
                            var name: String?
                            if (mimetype.contains("application")) {
                                val index = url?.indexOf("/")
                                if (url != null && index != null) {
                                    name = "$trim.apk"
                                    name = trim
                                } else {
                                    name = trim
                                }
                            } else {
                                name = trim
                            }
                            val apkDownloader = ApkDownloader(this@DoWebViewActivity)
                            apkDownloader.download(url, name)
                        }
                    }, 1000)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }


        })

        webView.webChromeClient = object : WebChromeClient() {
            // 让浏览器显示正常的标题
            override fun onReceivedTitle(webView: WebView?, s: String?) {
                super.onReceivedTitle(webView, s)
                findViewById<TextView>(R.id.tool_bar_normal_text)?.text = s
            }


            // Returning true tells the WebView this client will answer filePathCallback; the
            // answer comes later from openImagePicker or onActivityResult.
            override fun onShowFileChooser(
                    mWebView: WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
                Log.i(logTag, "选择文件-- 5.0")
                uploadMessageArray = filePathCallback
                openImagePicker()
                return true
            }
        }

        // The page title from onReceivedTitle goes into the toolbar text view if that view exists.
        webView.webChromeClient = object : BaseWebChromeClient(this@DoWebViewActivity, this@DoWebViewActivity) {
            // 让浏览器显示正常的标题
            override fun onReceivedTitle(webView: WebView?, s: String?) {
                super.onReceivedTitle(webView, s)
                findViewById<TextView>(R.id.tool_bar_normal_text)?.text = s
            }

            //5.0选择图片
            override fun onShowFileChooser(
                    mWebView: WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
                Log.i(logTag, "选择文件-- 5.0")
                uploadMessageArray = filePathCallback
                openImagePicker()
                return true
            }
        }

        webView.webViewClient = object : BaseWebViewClient(url, this, false) {
            //页面加载开始
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                mPrint(logTag, "onPageStarted::[url = $url]")
            }

            //页面加载完毕
            override fun onPageFinished(webview: WebView?, url: String?) {
                super.onPageFinished(webview, url)
                mPrint(logTag, "onPageFinished::[url = $url]")
                if (!pageFinished) {
                    pageFinished = true
                }
            }

            // http and https links go to BaseWebViewClient; weixin and alipays links go to
            // IntentNavigator.openBrowser; every other scheme is dropped, because returning true
            // stops the WebView from loading it.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null) {
                    if (url.startsWith("http") or url.startsWith("https")) {
                        Log.i("TAG", "????$url")
                        return super.shouldOverrideUrlLoading(view, url)
                    } else {
                        when {
                            url.startsWith("weixin") or url.startsWith("alipays") ->
                                IntentNavigator.instance.openBrowser(this@DoWebViewActivity, url)
                        }
                    }
                }
                return true

            }

        }


        loadUrlWithCookies()

    }

    /**
     * Writes the login cookie for the URL, persists it, then loads the page, so the first request
     * already carries the cookie.
     */
    private fun loadUrlWithCookies() {
        if (url != "") {

            val cookieManager = CookieManager.getInstance()
            // Format is COOKIE_NAME=username!android!versionCode; for example, user u1 on version
            // code 12 gives "<COOKIE_NAME>=u1!android!12".
            var cookieStr: String? = "${AppConfig.COOKIE_NAME}=$cookieKey!android!${AppInfoUtils.getVersionCode()}"

            cookieManager.setCookie(url, cookieStr)
            // A second setCookie call adds a domain attribute for the same URL.
            cookieManager.setCookie(url, "domain=app.example")

            // Before Lollipop cookies are persisted through CookieSyncManager, and later through
            // CookieManager.flush.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(this)
                CookieSyncManager.getInstance().sync()
            } else {
                CookieManager.getInstance().flush()
            }
            // The cookie is read back only to log its length.
            cookieStr = CookieManager.getInstance().getCookie(url)
            // 只打印cookie长度，不输出cookie内容
            mPrint(logTag, "加载url 测试cookie length = ${cookieStr?.length ?: 0}")

            webView.loadUrl(url)

        }
    }

    /**
     * Opens the system gallery with request code 1024. If no activity can handle the pick, both
     * callbacks get null, so the page is not left waiting on its file input.
     */
    private fun openImagePicker() {
        try {
            val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            pickIntent.type = "image/*"
            startActivityForResult(pickIntent, 1024)

        } catch (e: Exception) {
            e.printStackTrace()
            if (uploadMessageArray != null) {
                uploadMessageArray!!.onReceiveValue(null)
                uploadMessageArray = null
            }
            if (uploadMessage != null) {
                uploadMessage!!.onReceiveValue(null)
                uploadMessage = null
            }
        }

    }

    /**
     * Only request code 1024 is handled here: a successful result goes to handleImagePick, and a
     * canceled one answers both callbacks with null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1024 && resultCode == RESULT_OK) {
            handleImagePick(data)
        } else if (requestCode == 1024 && resultCode == Activity.RESULT_CANCELED) {
            if (uploadMessageArray != null) {
                uploadMessageArray!!.onReceiveValue(null)
                uploadMessageArray = null
            }
            if (uploadMessage != null) {
                uploadMessage!!.onReceiveValue(null)
                uploadMessage = null
            }
        }
    }

    /**
     * Needs a result that carries a Uri. The Lollipop-style callback gets a one-element array and
     * the older one gets the bare Uri; each is cleared after use.
     */
    private fun handleImagePick(data: Intent?) {
        if (uploadMessageArray != null && data != null && data.data != null) {
            val uri = data.data as Uri
            val uris = arrayOf(uri)
            uploadMessageArray!!.onReceiveValue(uris)
            uploadMessageArray = null
        }
        if (uploadMessage != null && data != null && data.data != null) {
            val result = data.data as Uri
            uploadMessage!!.onReceiveValue(result)
            uploadMessage = null
        }
    }

    override fun onInflaterLayout(): Int {
        return R.layout.activity_web_view
    }


    /**
     * Back from a push-launched screen opens the main screen; otherwise the activity finishes.
     */
    override fun onBackPressed() {
        // 这里监听点击的是手机上的返回键
        super.onBackPressed()
        if (pushType == 1) {
            IntentNavigator.instance.openMainAndFinish(this)
        } else {
            finish()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Push-launched screens return to the main screen; all others finish.
            R.id.tool_bar_normal_back -> {
                if (pushType == 1) {
                    IntentNavigator.instance.openMainAndFinish(this)
                } else {
                    if (webView.canGoBack()) {
                        Log.i("TAG", "can go back")
                        finish()
                    } else {
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Detaches the WebView from its parent by clearing the parent's children, then destroys it and
     * unregisters from EventBus; any exception is only printed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            val parent = webView.parent
            if (parent is ViewGroup) {
                parent.removeAllViews()
            }

            webView.removeAllViews()
            webView.destroy()

            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * A null url, meaning the intent had no "loadUrl" extra, opens the main screen instead of
     * building the WebView.
     */
    override fun onInitData() {
        if (url != null) {
            initWebView()
        } else {
            IntentNavigator.instance.openMainAndFinish(this)
            finish()
        }
    }

    override fun onInitView() {
        initStatsBar(android.R.color.transparent)
        try {
            // Registration is checked first, so a repeat call does not register twice; any failure
            // is swallowed.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: Exception) {
        }
        intent?.let {
            url = it.getStringExtra("loadUrl")
            pushType = it.getIntExtra("isPush", 0)

            // URLs for the three task routes get "&bfzyaphdhb=1" appended; for example,
            // "…#/extra/exdytask?id=3" becomes "…#/extra/exdytask?id=3&bfzyaphdhb=1", which
            // onResume later reads as a reload marker.
            url?.let {
                // 在这里添加我们自己定义url后面的参数
                if (it.contains("/#/extra/extra")) {
                    url += "&bfzyaphdhb=1"
                } else if (it.contains("#/extra/exdytask")) {
                    url += "&bfzyaphdhb=1"
                } else if (it.contains("#/extra/exkstask")) {
                    url += "&bfzyaphdhb=1"
                }

            }


        }
        // Views are bound after the intent is read; initWebView uses the lateinit webView, so this
        // must run before it.
        webView = findViewById(R.id.do_web_detail)
        findViewById<ImageView>(R.id.tool_bar_normal_back).setOnClickListener(this)

    }

    /**
     * Only raises isCallbackNotify; the JavaScript call waits until onResume.
     */
    @Subscribe
    fun onNotifyPageLoadJsFun(event: EventNotifyPageRefreshEntity?) {
        if (event != null) {
            val msg = event.msg
            isCallbackNotify = true


        }
    }

    override fun onResume() {
        super.onResume()
        try {
            if (url != null && url != "") {
                // For luckTurn.action pages with a pending notification, shareNofifyFunc is called
                // in the page once, and the flag is cleared.
                if (url!!.contains("luckTurn.action")) {
                    if (isCallbackNotify) {
                        mPrint(logTag, "大转盘url,需要加载js方法")
                        //分享成功
                        webView.loadUrl("javascript:shareNofifyFunc()")
                        isCallbackNotify = false

                    } else {
                        mPrint(logTag, "大转盘url,不需要加载js方法")
                    }
                } else {
                    mPrint(logTag, "不是大转盘url")
                }
                // Every '#' is removed so a query written after the fragment becomes a real query,
                // so "a/#/x?id=3&bfzyaphdhb=1" turns into "a//x?id=3&bfzyaphdhb=1" and
                // getQueryParameter finds bfzyaphdhb. A '#' at index 0 fails the > 0 test and
                // stays.
                var urls = url!!
                if (urls.indexOf("#") > 0) {
                    urls = urls.replace("#", "")
                }

                val uri = Uri.parse(urls)
                //查询带/#/的参数问题
                val mReload = uri.getQueryParameter("bfzyaphdhb")
                mPrint(logTag, "mReload = $mReload")
                // A URL marked with bfzyaphdhb=1 is reloaded on every resume, including the first
                // one after creation.
                if (mReload != null && mReload == "1") {
                    mPrint(logTag, "需要重新加载")
                    webView.reload()
                } else {
                    mPrint(logTag, "不需要重新加载")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * @param showRewardDialogEvent 事件回调
     */
    @Subscribe
    fun onShowRewardDialog(showRewardDialogEvent: EventShowRewardDialog) {
        mPrint(logTag, "AndroidJsUtils=>活动网页收到了显示的消息=> ${showRewardDialogEvent.type}")
        // Only events whose type is "DoWebViewActivity" reach addJifeiView, with showMsg turned
        // into a string.
        if (showRewardDialogEvent.type == "DoWebViewActivity") {
            addJifeiView(showRewardDialogEvent.showMsg.toString())
        }
    }
}
