/*
 * Hosts a web page whose address comes from shared preferences, loading it with a user name cookie
 * and sending link taps out to other screens. onViewCreated finds the WebView, and setupWebView
 * sets it up with a script bridge, title and progress handling before calling loadUrlWithCookies.
 * A RefreshEvent tagged "shoutu" reloads through that same cookie path, while an EmptyPayloadBean
 * event sets guideControl so the next visible resume opens the main screen. EventBus registration
 * lasts from onCreate to onDestroy, and the WebView is destroyed in onDestroyView.
 */
package com.sytelor.activity.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.model.RefreshEvent
import app.model.EmptyPayloadBean
import app.util.AndroidJsBridge
import app.util.AppConfig
import app.util.AppInfoReader
import app.util.IntentNavigator
import app.util.SharedPrefs
import app.util.ToastUtils
import com.sytelor.R
import com.sytelor.base.BaseFragment
import com.sytelor.base.BaseWebChromeClient
import com.sytelor.base.BaseWebViewClient
import com.sytelor.base.MyApplication
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ShouTuFragment: BaseFragment() {

    private val logTag = "ShouTuFragment"

    private lateinit var webView: WebView

    /**
     * Set by any non-null EmptyPayloadBean event and cleared in onResume once it acts, so one
     * event leads to at most one navigation.
     */
    private var guideControl = false

    /**
     * Read once on first use, so reloads always use the first stored address; an empty value means
     * nothing is ever loaded.
     */
    private val loadUrl: String by lazy {
        SharedPrefs.getString(MyApplication.mappContext, AppConfig.KEY_SHOU_TU_URL, "")
    }

    private val cookieValue: String by lazy {
        AppInfoReader.getUsername()
    }

    // Views of fragment_shou_tu.xml
    private val shoutu_fill_statue_bar_view: android.view.View get() = requireView().findViewById(R.id.shoutu_fill_statue_bar_view)!!
    /**
     * These return null instead of throwing when the fragment has no view, since WebView callbacks
     * can still arrive; the !! getters are read only inside onViewCreated.
     */
    private val shoutu_progress_bar: android.widget.ProgressBar? get() = view?.findViewById(R.id.shoutu_progress_bar)
    private val tool_bar_normal_back: android.widget.ImageView get() = requireView().findViewById(R.id.tool_bar_normal_back)!!
    private val tool_bar_normal_text: android.widget.TextView? get() = view?.findViewById(R.id.tool_bar_normal_text)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setStatusBar(shoutu_fill_statue_bar_view)

        tool_bar_normal_back.visibility = View.GONE

        // Must be assigned before setupWebView, which reads webView straight away, and before
        // onDestroyView destroys it.
        webView = view.findViewById<View>(R.id.shout_tu_web_view) as WebView
        setupWebView()
    }

    @SuppressLint("AddJavascriptInterface", "SetJavaScriptEnabled")
    private fun setupWebView() {
        val settings = webView.settings
        webView.settings.run {
            allowFileAccess = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            setAppCacheEnabled(true)
            domStorageEnabled = true
            javaScriptEnabled = true
            setGeolocationEnabled(true)
            setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
            setAppCachePath(context?.getDir("appcache", Context.MODE_PRIVATE)?.path)
            databasePath = context?.getDir("databases", Context.MODE_PRIVATE)?.path
            setGeolocationDatabasePath(context?.getDir("geolocation", Context.MODE_PRIVATE)?.path)
            pluginState = WebSettings.PluginState.ON_DEMAND
        }

        webView.overScrollMode = View.OVER_SCROLL_NEVER
        // Page scripts reach AndroidJsBridge under the name "mobile".
        webView.addJavascriptInterface(AndroidJsBridge(context, activity, true), "mobile")
        webView.webChromeClient = object : BaseWebChromeClient(context, activity) {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)

                tool_bar_normal_text?.text = "$title"
            }
        }
        // The start address loads in place; any other URL is taken here and returns true: one
        // containing bfzyap=1 opens the detail screen, other http or https links open the plain
        // web view, and other schemes go nowhere. With no activity or no URL, the base client
        // decides.
        webView.webViewClient = object : BaseWebViewClient(loadUrl, activity, true) {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (null != activity && null != url) {
                    if (loadUrl != url) {
                        if (url.contains("bfzyap=1")) {
                            if (null != activity && !activity!!.isFinishing) {
                                IntentNavigator.instance.openWebDetail(activity!!, url)
                            }
                        }else {
                            if (url.startsWith("http://") || url.startsWith("https://")) {
                                if (null != activity && !activity!!.isFinishing) {
                                    IntentNavigator.instance.openDoWebView(activity!!, url)
                                }
                            }
                        }
                        return true
                    }
                }
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, facicon: Bitmap?) {
                super.onPageStarted(view, url, facicon)
                mPrint(this@ShouTuFragment, logTag, "onPageStarted::[url = $url]")
                shoutu_progress_bar?.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                mPrint(this@ShouTuFragment, logTag, "onPageFinished::[url = $url]")
                shoutu_progress_bar?.visibility = View.GONE
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                mPrint(this@ShouTuFragment, logTag, "onReceivedError::errorCode = $errorCode , description = $description")
            }

        }

        loadUrlWithCookies()
    }

    private fun loadUrlWithCookies() {
        mPrint(this@ShouTuFragment, logTag, "mLoadUrl = " + loadUrl)
        if (loadUrl != "") {
            val cookieManager = CookieManager.getInstance()
            // The cookie value is the user name and the version code joined by "!android!", set on
            // the start address before it loads.
            cookieManager.setCookie(loadUrl, AppConfig.COOKIE_NAME + "=" + cookieValue + "!android!" + ToastUtils.getVersionCode())
            cookieManager.setCookie(loadUrl, "domain=app.example")

            // Below API 21 the cookies are synced through CookieSyncManager; from 21 on,
            // CookieManager.flush writes them out.
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.createInstance(context)
                CookieSyncManager.getInstance().sync()
            } else {
                CookieManager.getInstance().flush()
            }
            // Read back only for the log line.
            val testCookie = CookieManager.getInstance().getCookie(loadUrl)
            mPrint(this@ShouTuFragment, logTag, "加载url 测试cookie = $testCookie")

            webView.loadUrl(loadUrl)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_shou_tu, container, false)
    }

    /**
     * Registering here and removing in onDestroy keeps the subscribers alive across view rebuilds;
     * the isRegistered checks stop EventBus throwing on a double register or unregister.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Any non-null payload sets guideControl; its content is not read.
     */
    @Subscribe
    fun updateSignGuideStStatus(payload: EmptyPayloadBean?) {
        if (null != payload) {
            guideControl = true
        }
    }

    /**
     * 收到 shoutu 刷新事件时，重新加载
     */
    @Subscribe
    fun onRefreshEvent(reloadEvent: RefreshEvent) {
        // Other tags are ignored; a match sets the cookie again and reloads the start address.
        if ("shoutu" == reloadEvent.tag) {
            loadUrlWithCookies()
        }
    }

    /**
     * Acts only when the flag is set and the fragment is visible; if it is set while hidden, it
     * stays set and a later visible resume opens the main screen with button id "0".
     */
    override fun onResume() {
        super.onResume()
        mPrint(this@ShouTuFragment, logTag, "shoutu --guideControl = $guideControl")
        if (guideControl) {
            if (isVisible) {
                guideControl = false
                if (null != activity && !activity!!.isFinishing) {
                    IntentNavigator.instance.openMainWithBtnId(activity!!, "0", true)
                }
            }
        }
    }

    /**
     * The WebView goes with the view; a new view gets a new WebView in onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        webView.destroy()
    }
}
