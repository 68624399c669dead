/*
 * Shows an article page from an intent-supplied URL in the smtt WebView and lets the user share
 * it. onInitView reads the URL, article id and classify flag from the intent, wires the back and
 * share buttons, then calls initWebView, which configures the view, installs both clients and
 * loads the page. The chrome client shows the share bar only on detail pages of the checked host.
 * A share tap, limited to one per second, fetches share data from the server. showShareDialog then
 * offers four targets; picking one first posts the data back through saveShareInfo and then hands
 * off to the WeChat helper, the clipboard or the system chooser.
 */
package com.sytelor.activity.web

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.callback.DialogCallback
import app.model.BottomShareEntity
import app.model.EventShowRewardDialog
import app.share.ShareHelper
import app.util.AppConfig
import app.util.AppInfoReader
import app.util.IntentNavigator
import app.util.ShareDialog
import app.util.StringUtils
import app.util.ToastUtils
import com.sytelor.R
import com.sytelor.base.BaseActivity
import com.sytelor.base.BaseRequest
import com.sytelor.base.BaseWebChromeClient
import com.sytelor.base.MyApplication
import com.sytelor.net.client.ApiHttpClient
import com.sytelor.net.client.ApiResponse
import com.sytelor.net.client.NetworkScheduler
import com.sytelor.net.request.OtherArtSaveShareInfoRequest
import com.sytelor.net.request.OtherArtShareInfoRequest
import com.sytelor.net.response.BaseResponse
import com.sytelor.net.response.OtherArtShareInfoResponse
import com.google.gson.Gson
import com.tencent.mm.opensdk.utils.WechatSp
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as the click listener for all four buttons. The anonymous web clients reach private state
 * through the get… helpers near the end, each of which takes the activity explicitly.
 */
class OtherWebDetailActivity : BaseActivity(), View.OnClickListener {

    /**
     * Used as the tag for every mPrint and Log call in this activity.
     */
    private val logTag: String = "OtherWebDetailActivity"

    private lateinit var webView : WebView

    /**
     * Written by onReceivedTitle with the latest title the page reports.
     */
    private var pageTitle : String? = null

    /**
     * Initial page URL from the intent. shouldOverrideUrlLoading compares each navigation against
     * it, so the start page itself is never intercepted.
     */
    private var loadUrl : String = ""

    /**
     * Time in epoch milliseconds of the last share tap that was let through. Starting at 0 lets
     * the first tap always pass.
     */
    private var lastClickTime:Long = 0L

    /**
     * Read once, on the first getOpenId call, and then reused for the life of this activity.
     */
    private val openIdLazy: String by lazy { AppInfoReader.getUsername() }

    /**
     * Article id that requestShareInfo sends with the share-info request.
     */
    private var artId: String = ""

    /**
     * Classify flag from the intent. "1" selects the video share calls in showShareDialog, and any
     * other value selects the webpage calls; it is also sent by saveShareInfo.
     */
    private var artClassify: String = "0"

    /**
     * Share bar whose visibility the chrome client switches per page; it is also a share button
     * itself.
     */
    private lateinit var shareLayout:LinearLayout

    override fun onInflaterLayout(): Int {
        return R.layout.xgz_other_web_detail_activity
    }

    override fun onInitData() {

    }

    /**
     * The EventBus registration is guarded by isRegistered because registering the same subscriber
     * twice throws; any exception here is swallowed so the view setup still runs.
     */
    override fun onInitView() {
        initStatsBar(android.R.color.transparent)
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e : Exception){

        }

        // The extras must be read before initWebView, because that call loads loadUrl straight
        // away.
        if (intent!=null){
            loadUrl = intent.getStringExtra("loadUrl")
            artId = intent.getStringExtra("artId")
            artClassify = intent.getStringExtra("artClassify")
        }

        val titleTextView = findViewById<TextView>(R.id.tool_bar_normal_text)
        // Placeholder title until the page reports its own; onReceivedError puts it back.
        titleTextView.setText("精彩文章")

        findViewById<ImageView>(R.id.tool_bar_normal_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.other_web_detail_share_layout_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.other_web_detail_share_layout_share).setOnClickListener(this)

        webView = findViewById(R.id.content_web_view_id)
        shareLayout = findViewById(R.id.other_web_detail_share_layout_share_btn)

        shareLayout.setOnClickListener(this)

        initWebView()
    }

    /**
     * Both back buttons finish the activity. Both share buttons go through the same one-second
     * throttle.
     */
    override fun onClick(v: View?) {
        val viewId = v?.id
        when (viewId){
            R.id.tool_bar_normal_back, R.id.other_web_detail_share_layout_back -> {
                finish()
            }

            R.id.other_web_detail_share_layout_share, R.id.other_web_detail_share_layout_share_btn -> {
                val currentTimeMillis = System.currentTimeMillis()
                val differ = currentTimeMillis - lastClickTime
                mPrint(this, logTag, "距离上次点击的时间差 = $differ")
                // Worked example: a tap at t=5000 after an accepted tap at t=4000 gives
                // differ=1000, which is not above 1000, so only a toast shows. A tap at t=5001
                // passes, resets lastClickTime and starts a request.
                if (differ > 1000)  {
                    lastClickTime = currentTimeMillis
                    requestShareInfo()
                } else {
                    ToastUtils.showToast("正在获取分享参数...请稍等")
                }
            }
        }
    }

    /**
     * The bus delivers each EventShowRewardDialog to every subscriber, so only events whose type
     * equals this activity's name string are acted on.
     */
    @Subscribe
    fun onShowRewardDialog(event: EventShowRewardDialog) {
        mPrint(this, logTag, "AndroidJsUtils=>百度文章收到了显示的消息=> " + event.type)
        if (event.type == "OtherWebDetailActivity") {
            addJifeiView(event.showMsg.toString())
        }
    }

    /**
     * init webview ui
     */
    private fun initWebView() {
        // set webview settings
        val webSettings = webView.settings
        webSettings.setAllowFileAccess(true)
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings.setAppCacheEnabled(true)
        webSettings.setDomStorageEnabled(true)
        webSettings.setJavaScriptEnabled(true)
        webSettings.setGeolocationEnabled(true)
        webSettings.setSupportZoom(false)
        // The app cache, database and geolocation stores go in directories created private to the
        // app, and the cache size is left uncapped.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE)
        webSettings.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).path)
        webSettings.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).path)
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE).path)
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND)

        webView.overScrollMode = View.OVER_SCROLL_NEVER

        // Extends the shared BaseWebChromeClient so that each received title also updates the
        // toolbar, pageTitle and share-bar visibility.
        webView.webChromeClient = object : BaseWebChromeClient(this@OtherWebDetailActivity, this@OtherWebDetailActivity) {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                val titleTextView = findViewById<TextView>(R.id.tool_bar_normal_text)
                if (titleTextView != null) {
                    titleTextView.text = title
                }
                setPageTitle(this@OtherWebDetailActivity, title)
                val url = view?.url
                Log.i(getLogTag(this@OtherWebDetailActivity), "onReceivedTitle => loadUrl = $url")
                // Worked example: a URL on the checked host whose path contains "/detail/" shows
                // the bar. The same host without "/detail/", or any other host, hides it. A null
                // URL also hides it.
                if (url != null && url.contains("cpu.baidu.com")) {
                    if (url.contains("/detail/")) {
                        getShareLayout(this@OtherWebDetailActivity).visibility = View.VISIBLE
                    } else {
                        getShareLayout(this@OtherWebDetailActivity).visibility = View.GONE
                    }
                } else {
                    getShareLayout(this@OtherWebDetailActivity).visibility = View.GONE
                }
            }
        }
        // Mostly logs page events. Its real work is on errors, where it restores the default
        // title, and in shouldOverrideUrlLoading.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                printLog(this@OtherWebDetailActivity, this@OtherWebDetailActivity, getLogTag(this@OtherWebDetailActivity), "onPageFinished::[url = " + url + "]")
                printLog(this@OtherWebDetailActivity, this@OtherWebDetailActivity, getLogTag(this@OtherWebDetailActivity), "onPageFinished::[mLoadUrl = " + getLoadUrl(this@OtherWebDetailActivity) + "]")
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                printLog(this@OtherWebDetailActivity, this@OtherWebDetailActivity, getLogTag(this@OtherWebDetailActivity), "onPageStarted::[url = " + url + "]")
                super.onPageStarted(view, url, favicon)
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                printLog(this@OtherWebDetailActivity, this@OtherWebDetailActivity, getLogTag(this@OtherWebDetailActivity), "onReceivedError::errorCode = $errorCode , description = $description")
                val titleTextView = findViewById<TextView>(R.id.tool_bar_normal_text)
                if (titleTextView != null) {
                    titleTextView.text = "精彩文章"
                }
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                super.onReceivedSslError(view, handler, error)
                // Do not load pages whose certificate failed validation
                handler?.cancel()
            }

            // Navigations to loadUrl itself, or with a null URL, go to the default handling. Any
            // other URL on the checked host that also carries "from=detail" is redirected to the
            // app's main screen instead of loading.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null && url != getLoadUrl(this@OtherWebDetailActivity)) {
                    printLog(this@OtherWebDetailActivity, this@OtherWebDetailActivity, getLogTag(this@OtherWebDetailActivity), "shouldOverrideUrlLoading::URL = $url")
                    if (!url.contains("cpu.baidu.com") || !url.contains("from=detail")) {
                        printLog(this@OtherWebDetailActivity, this@OtherWebDetailActivity, getLogTag(this@OtherWebDetailActivity), "shouldOverrideUrlLoading::不用拦截主页啊")
                    } else {
                        printLog(this@OtherWebDetailActivity, this@OtherWebDetailActivity, getLogTag(this@OtherWebDetailActivity), "shouldOverrideUrlLoading::拦截主页啊")
                        IntentNavigator.instance.openMainWithBtnId(this@OtherWebDetailActivity, "0", false)
                        // Returning true tells the WebView the navigation was handled, so it does
                        // not load that URL.
                        return true
                    }
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        }

        // Concatenating with "" makes the argument a String value for loadUrl.
        webView.loadUrl("" + loadUrl)
    }

    /**
     * request api network to get share info
     */
    private fun requestShareInfo() {
        // Uses the page currently shown rather than loadUrl, so the share data matches wherever
        // the user has navigated.
        val url = webView.url
        var otherArtShareInfoRequest = OtherArtShareInfoRequest(getOpenId(),""+url, artId.toString())
        var baseRequest = BaseRequest(otherArtShareInfoRequest)
        val gson = Gson()
        val json = gson.toJson(baseRequest)
        val apiService = ApiHttpClient.getInstance().apiService
        apiService.getOtherArtShareData(AppConfig.OPT_OTHER_ART_SHARE,json)
            .compose(NetworkScheduler.compose())
            .subscribe(object : ApiResponse<OtherArtShareInfoResponse>() {
                override fun onReqSuccess(result: OtherArtShareInfoResponse) {
                    // The dialog opens only when ret is "ok" and datas is present. Otherwise a
                    // toast shows either a fixed message or the server's return_msg.
                    if (result.ret == "ok"){
                        if (result.datas!=null){
                            openShareDialog(this@OtherWebDetailActivity, result.datas)
                        } else {
                            ToastUtils.showToast("获取分享数据异常!")
                        }
                    } else {
                        ToastUtils.showToast(""+result.return_msg)
                    }
                }

                override fun onReqFailed(message: String?) {
                    ToastUtils.showToast("获取分享数据异常! msg: $message")
                }

                override fun onReqComplete() {
                }
            })
    }

    /**
     * Subscriber for the save-share request; it takes no action on success, failure or completion.
     */
    class SaveShareCallback : ApiResponse<BaseResponse>() {
        override fun onReqSuccess(result: BaseResponse) {

        }

        override fun onReqFailed(errorMsg: String?) {

        }

        override fun onReqComplete() {}
    }

    /**
     * Forwards to showShareDialog on the given activity.
     */
    private fun openShareDialog(mShareActivity: OtherWebDetailActivity, mDatas: OtherArtShareInfoResponse.DatasBean) {
        mShareActivity.showShareDialog(mDatas)
    }

    /**
     * Forwards to saveShareInfo on the given activity, with the chosen dialog tag as the OS name.
     */
    private fun saveShareInfoFor(mShareActivity: OtherWebDetailActivity, mDatas: OtherArtShareInfoResponse.DatasBean, osName: String?) {
        mShareActivity.saveShareInfo(mDatas,osName)
    }

    private fun setPageTitle(mShareActivity: OtherWebDetailActivity, title: String?) {
        mShareActivity.pageTitle = title
    }

    /**
     * Builds the four targets in display order. Each target's first string is the tag that
     * onDialogAction receives and branches on.
     */
    private fun showShareDialog(mDatas : OtherArtShareInfoResponse.DatasBean){
        var bottomShareList: MutableList<BottomShareEntity> = ArrayList()
        bottomShareList.add(
            BottomShareEntity(
                "weixin",
                R.drawable.wx_icon,
                "微信"
            )
        )
        bottomShareList.add(
            BottomShareEntity(
                "weixintmline",
                R.drawable.wx_icon2,
                "朋友圈"
            )
        )
        bottomShareList.add(
            BottomShareEntity(
                "copylink",
                R.drawable.copy_icon,
                "复制链接"
            )
        )
        bottomShareList.add(
            BottomShareEntity(
                "system",
                R.drawable.share_system_icon,
                "系统分享"
            )
        )
        ShareDialog(this, bottomShareList, object : DialogCallback {
            override fun onDialogAction(dialog: Dialog, tag: String) {
                // Stores the share package and app id before any branch runs, whichever target was
                // picked.
                WechatSp.with(MyApplication.mappContext).putString("wechat_share_pkg_key", StringUtils.getSharePackage())
                WechatSp.with(MyApplication.mappContext).putString("wechat_share_appid_key", StringUtils.getShareAppId())

                var title = ""+mDatas.title
                var content = ""+mDatas.text
                // An empty title or text falls back to the WebView's page title. The fallback is
                // also written into mDatas, so the save request and the copy-link text carry it
                // too.
                if (title == ""){
                    title = ""+(webView).title
                    mDatas.title = title
                }
                if (content == "") {
                    content = ""+(webView).title
                    mDatas.text = content
                }
                // Sends the save request before sharing, using the filled-in data and the picked
                // tag, so every target is recorded even if the share itself then fails.
                saveShareInfoFor(this@OtherWebDetailActivity, mDatas, tag)
                printLog(this@OtherWebDetailActivity, this@OtherWebDetailActivity, getLogTag(this@OtherWebDetailActivity), "mDatas.image = ${mDatas.image}")
                val thumbUrl = StringUtils.addHttpPrefix("" + mDatas.image)
                printLog(this@OtherWebDetailActivity, this@OtherWebDetailActivity, getLogTag(this@OtherWebDetailActivity), "picUrl = $thumbUrl")
                // WeChat chat shares use mDatas.url, while timeline shares use mDatas.wxurl. Both
                // pick the video call when the classify flag is "1".
                if (tag == "weixin") {
                    val title1 = "" + title
                    val content1 = "" + content
                    val url1 = "" + mDatas.url
                    if (getArtClassify(this@OtherWebDetailActivity) == "1"){
                        ShareHelper.instance.shareVideoSession(url1, title1, content1, thumbUrl)
                    } else {
                        ShareHelper.instance.shareWebpageSession(url1, title1, content1, thumbUrl)
                    }
                }  else if (tag == "weixintmline") {
                    val title2 = "" + title
                    val content2 = "" + content
                    val url2 = "" + mDatas.wxurl
                    if (getArtClassify(this@OtherWebDetailActivity) == "1"){
                        ShareHelper.instance.shareVideoTimeline(url2, title2, content2, thumbUrl)
                    } else {
                        ShareHelper.instance.shareWebpageTimeline(url2, title2, content2, thumbUrl)
                    }
                } else if (tag == "copylink") {
                    // Copies the title and the detail link as one text block.
                    StringUtils.copyToClipboard(mDatas.title + "。详情链接>>>\n" + mDatas.url, this@OtherWebDetailActivity)
                } else if (tag == "system") {
                    val url = "" + mDatas.url
                    val title3 = "" + title
                    // Shares plain text through the system chooser, with the title as the subject
                    // and the title plus link as the body.
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/plain"
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "" + title3)
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "$title3。详情链接>>>\n$url")
                    startActivity(Intent.createChooser(shareIntent, "系统分享"))
                }
            }
        }).show()
    }


    /**
     * Every field is concatenated with "" so that each argument passed to
     * OtherArtSaveShareInfoRequest is a String. The username is read from AppInfoReader directly
     * instead of the cached openIdLazy.
     */
    private fun saveShareInfo(mDatas : OtherArtShareInfoResponse.DatasBean, mOsName: String?){
        val thumbUrl = StringUtils.addHttpPrefix("" + mDatas.image)
        val otherArtSaveShareInfoRequest = OtherArtSaveShareInfoRequest(
            "" + thumbUrl,
            "" + mDatas.artTypID,
            "" + mDatas.shareTimeLineDomain,
            "" + mDatas.shareGroupmessageDomain,
            "" + mDatas.text,
            "" + mDatas.sharekey,
            "" + mDatas.wxurl,
            "" + mDatas.title,
            "" + mDatas.url,
            "" + AppInfoReader.getUsername(),
            "" + mDatas.artID,
            "" + mOsName,
            "" + artClassify
        )
        val baseRequest = BaseRequest(otherArtSaveShareInfoRequest)
        val gson = Gson()
        val json = gson.toJson(baseRequest)
        val apiService = ApiHttpClient.getInstance().apiService
        // Uses the same JSON-in-BaseRequest encoding and network scheduler as requestShareInfo.
        apiService.saveOtherArtShareData(AppConfig.OPT_OTHER_ART_SHARE_SAVE, json)
            .compose(NetworkScheduler.compose())
            .subscribe(SaveShareCallback())
    }

    /**
     * Routes a message through the base activity's mPrint, so that the anonymous clients can log
     * with the activity's tag.
     */
    private fun printLog(mShareActivity: OtherWebDetailActivity, activity: Activity, tag: String, content: String) {
        mShareActivity.mPrint(activity, tag, content)
    }

    private fun getLoadUrl(mShareActivity: OtherWebDetailActivity): String {
        return mShareActivity.loadUrl
    }

    private fun getLogTag(mShareActivity: OtherWebDetailActivity): String {
        return mShareActivity.logTag
    }

    private fun getArtClassify(mShareActivity: OtherWebDetailActivity): String {
        return mShareActivity.artClassify
    }

    private fun getShareLayout(mShareActivity: OtherWebDetailActivity): LinearLayout {
        return mShareActivity.shareLayout
    }


    /**
     * Public accessor for the cached open id that requestShareInfo sends.
     */
    fun getOpenId() : String{
        return openIdLazy
    }

    /**
     * Destroying the WebView and unregistering from EventBus share one try block, so an exception
     * during WebView teardown is printed and the unregister step is skipped.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            // The WebView is detached from its parent and emptied before destroy is called on it.
            val parent = webView.parent

            if (parent is ViewGroup) {
                parent.removeAllViews()
            }
            webView.removeAllViews()
            webView.destroy()
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }

        } catch (e : Exception){
            e.printStackTrace()
        }
    }
}
