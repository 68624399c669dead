/*
 * Shows one article in a WebView whose address comes from the "loadUrl" extra; the query string of
 * that address supplies the article id, request id, share texts and article class. The native
 * toolbar and bottom bar drive the page through `javascript:` calls: share parameters, scrolling
 * to comments, video autoplay, and injecting newly posted comments. The page calls back through
 * the "mobile" bridge and through EventBus events for the reward view, the comment list, the reply
 * dialog and the share guide. Collect state is loaded once through the Rx client and toggled with
 * xUtils GET requests, which also post comments. For the new-user task, onPageFinished reads the
 * MyApplication flags and sets needNextTask, share clicks record nextTaskTarget, and the next
 * onResume reports the share. onInitView must parse the extras and bind every lateinit view before
 * setupWebView and the other handlers touch them.
 */
package com.sytelor.activity.web

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.model.EventAllCommentList
import app.model.BottomShareEntity
import app.model.GuideShowEvent
import app.model.EventOpenCommentTwoDialog
import app.model.EventShowRewardDialog
import app.callback.DialogCallback
import app.util.AndroidJsBridge
import app.util.AppConfig
import app.util.AppInfoReader
import app.util.IntentNavigator
import app.util.ShareDialog
import app.util.StringUtils
import app.util.ToastUtils

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.listener.OnLayoutInflatedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighlightOptions
import com.app.hubert.guide.model.RelativeGuide

import com.sytelor.R
import com.sytelor.base.BaseActivity
import com.sytelor.base.BaseRequest
import com.sytelor.base.BaseWebChromeClient
import com.sytelor.base.BaseWebViewClient
import com.sytelor.base.MyApplication
import com.sytelor.net.AppUrl
import com.sytelor.net.client.ApiHttpClient
import com.sytelor.net.client.ApiResponse
import com.sytelor.net.client.NetworkScheduler
import com.sytelor.net.request.AddArtCollectRequest
import com.sytelor.net.request.AddCommentRequest
import com.sytelor.net.request.ArtVideoDetailInfoRequest
import com.sytelor.net.request.GuideOpenRedPackageRequest
import com.sytelor.net.response.ArtVideoDetailInfoResponse
import com.sytelor.net.response.BaseResponse
import com.sytelor.net.response.CommentListOneResponse
import com.sytelor.net.response.CommentListTwoResponse
import com.sytelor.net.response.GuideNewUserResponse
import com.sytelor.widget.CommentDialog
import com.google.gson.Gson
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.x

/**
 * Implements View.OnClickListener, so the single onClick below handles the toolbar, bottom bar,
 * share rows and error layout by matching view ids.
 */
class WebDetailActivity : BaseActivity(), View.OnClickListener {

    /**
     * 点击分享引导标识{任务流程中进入此页面}
     */
    internal var needNextTask = false

    /**
     * 引导控制
     */
    internal var guideController: Controller? = null

    /**
     * WebView对象
     */
    lateinit var webView: WebView
    /**
     * 评论布局
     */
    lateinit var commentLayout: LinearLayout
    /**
     * The remaining bottom-bar views are bound in onInitView. Reading any lateinit field before
     * then throws UninitializedPropertyAccessException.
     */
    lateinit var writeCommentLayout: TextView
    lateinit var commentLookLayout: ConstraintLayout
    lateinit var commentNumText: TextView
    lateinit var commentShareLayout: FrameLayout
    /**
     * Shows readPriceDesc, which onInitData copies in after the URL has been parsed.
     */
    lateinit var shareText: TextView

    /**
     * 网络异常提示
     */
    lateinit var netDisLayout: LinearLayout

    /**
     * 微信分享布局
     */
    internal lateinit var shareWxLayout: LinearLayout
    /**
     * 朋友圈分享布局
     */
    internal lateinit var sharePyqLayout: LinearLayout
    /**
     * 微信分享文字
     */
    internal lateinit var shareWxLabel: TextView
    /**
     * 朋友圈分享文字
     */
    internal lateinit var sharePyqLabel: TextView

    /**
     * 是否是从通知栏进入标识
     * 1:   是从通知栏
     * 0:   非通知栏进入，可能是其他页面进来的
     */
    private var isPush = 0


    /**
     * 是否已收藏
     */
    private var collected = false

    private val tag = "WebDetailActivity"

    /**
     * Bound to the Looper of the thread that creates the activity. It only carries the delayed
     * autoplay runnable, and finish() clears it.
     */
    private val handler = Handler()

    /**
     * 文章页面url
     */
    private var articleUrl: String? = ""
    /**
     * 用户的 openID
     */
    val openId by lazy {
        // Read on first access and cached for the life of the activity, so a later change of
        // username is not seen here. requestOpenRedPacket reads the username again instead of
        // using this value.
        AppInfoReader.getUsername()
    }
    /**
     * 文章id
     */
    private var articleId: String? = ""

    /**
     * 分享url前缀
     */
    private var sharePrefix: String? = ""

    /**
     * reqId
     */
    private var requestId: String? = ""

    /**
     * 分享按钮上显示的文字
     */
    private var readPriceDesc: String? = ""

    /**
     * 文章类别
     */
    private var artClassify: String? = "0"

    /**
     * 分享到qq是否开放   1:开放    0：不开放
     */
    private var shareQqFlag: String? = "0"
    /**
     * 微信分享描述
     */
    private var shareWxDesc: String? = ""
    /**
     * 朋友圈分享描述
     */
    private var sharePyqDesc: String? = ""


    //用于做下一个任务而设置的标记
    private var nextTaskTarget = ""

    override fun onInflaterLayout(): Int {
        return R.layout.fragment_web_detail
    }

    /**
     * Passing a null token to removeCallbacksAndMessages drops every pending runnable. This keeps
     * the one-second autoplay call from running against a finished activity.
     */
    override fun finish() {
        //移除所有handler消息
        handler.removeCallbacksAndMessages(null)
        super.finish()
    }

    /**
     * With isPush 1 (opened from a notification) the main screen is opened through
     * openMainAndFinish. Otherwise finish() runs, which also clears the handler.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        if (isPush == 1) {
            IntentNavigator.instance.openMainAndFinish(this)
        } else {
            finish()
        }
    }

    /**
     * 点击事件监听
     *
     * @param v View对象
     */
    override fun onClick(v: View?) {
        // A null view yields a null id, which matches no branch, so nothing happens.
        when(v?.id) {
            R.id.tool_bar_normal_back -> {
                if (isPush == 1) {
                    IntentNavigator.instance.openMainAndFinish(this)
                } else {
                    finish()
                }
            }
            // nextTaskTarget is recorded only while a guided task is running. onResume treats a
            // non-empty value as proof that a share was started and then reports it.
            R.id.ll_article_share_wx -> {
                //微信
                if (needNextTask) {
                    nextTaskTarget = "weixin"
                }
                requestShareData("weixin")
            }
            R.id.ll_article_share_pyq -> {
                //朋友圈
                if (needNextTask) {
                    nextTaskTarget = "weixintmline"
                }
                requestShareData("weixintmline")
            }
            R.id.web_detail_write_layout -> {
                //写评论
                showCommentDialog(1, "", "")
            }
            // Hands scrolling to the page's own srcollTocom function; the name is spelled exactly
            // as the page defines it.
            R.id.web_detail_comment_look_layout -> {
                //查看评论
                webView.loadUrl("javascript:srcollTocom()")
            }
            // collected changes only after the server answers "ok". Until a request completes,
            // further taps keep sending the same add or cancel request.
            R.id.tool_bar_normal_menu -> {
                //收藏

                mPrint(this, tag, "当前收藏状态isCollectFlag = $collected")
                if (collected) {
                    //已收藏->取消收藏
                    mPrint(this, tag, "以及收藏，取消收藏=>")
                    removeCollect()
                } else {
                    //未收藏->去收藏
                    mPrint(this, tag, "没有收藏，去收藏=>")
                    addCollect()
                }
            }
            R.id.web_detail_share_layout -> {
            }
            // Retry path: the WebView is shown again and reloaded. If loading fails again,
            // onReceivedError hides it and shows this layout once more.
            R.id.web_detail_net_dis_layout -> {
                netDisLayout.visibility = View.GONE
                webView.visibility = View.VISIBLE
                webView.reload()
            }
        }
    }


    /**
     * The WebView is detached from its parent before destroy(). Note that removeAllViews on the
     * parent also removes any sibling views. Exceptions here are caught and ignored so the rest of
     * teardown does not abort the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        //释放资源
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
        }

    }

    /**
     * readPriceDesc is "分享赚钱" when the URL has no readprice parameter. It stays "" when there is
     * no URL at all, which blanks the label.
     */
    override fun onInitData() {
        //上级页面传入，直接显示就好了
        if (readPriceDesc != null) {
            shareText.text = readPriceDesc
        }
    }

    override fun onPause() {
        super.onPause()
        // Keeps the WebView's timers and media paused and resumed in step with the activity.
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()

        //开启分享
        if (needNextTask && nextTaskTarget != ""){
            mPrint(this, tag, "需要去下一个任务")
            try {
                // The try only covers errors thrown while building or sending the request. Network
                // failures arrive in the request's onError callback instead.
                requestOpenRedPacket()
            } catch (e: Exception){
                mPrint(this, tag, "去下一个任务失败:"+e.message)
            }

        }else {
            mPrint(this, tag, "不需要去下一个任务")
        }
    }

    /**
     * The reward event may come from other screens as well. Only events whose type is
     * "WebDetailActivity" add the view here, passing showMsg as text.
     */
    @Subscribe
    fun onShowRewardDialog(showReward: EventShowRewardDialog) {
        mPrint(this, tag, "AndroidJsUtils=>文章阅读收到了显示的消息=> ${showReward.type}")
        //通过js发送的方式
        if (showReward.type == "WebDetailActivity") {
            addJifeiView(showReward.showMsg.toString())
        }
    }

    /**
     * 打开全部评论列表
     *
     * @param event EventBus对象
     */
    @Subscribe
    fun toAllCommentList(event: EventAllCommentList) {
        // Uses the article id carried by the event, not this activity's articleId field.
        val artId = event.artId
        IntentNavigator.instance.openComment(this, artId)
    }

    /**
     * 打开二级评论弹框
     *
     * @param event EventBus对象
     */
    @Subscribe
    fun toOpenCommentTwoDialog(event: EventOpenCommentTwoDialog) {
        val commentUserName = event.commentUserName
        // Opens the dialog in reply mode (type 2), with the event's cid as the id of the comment
        // being answered.
        showCommentDialog(2, event.cid, commentUserName)
    }

    /**
     * 更新收藏的文字
     *
     * @param isCollected 是否收藏
     */
    private fun updateCollectText(isCollected: Boolean) {
        // Looks up the toolbar menu text on every call. The safe call avoids a crash if the layout
        // lacks that view.
        if (isCollected) {
            //变成收藏
            mPrint(this, tag, "要变成收藏")

            val menuText = findViewById<TextView>(R.id.tool_bar_normal_menu)
            menuText?.text = "已收藏"
        } else {
            //变成未收藏的
            mPrint(this, tag, "要变成未收藏")
            val menuText = findViewById<TextView>(R.id.tool_bar_normal_menu)
            menuText?.text = "收藏"
        }
    }

    /**
     * 请求分享数据
     */

    private fun requestShareData( target:String) {
        mPrint(this, tag, "requestArticleShareData::target=[$target]")
        // While a guide is active and the task is running, the target is set to "weixin",
        // overwriting whatever the caller recorded.
        if (guideController != null){
            if (needNextTask){
                nextTaskTarget = "weixin"
            }
        }

        // Both values go through escapeJsString so they stay inside the single-quoted JS literals.
        // For example, target "weixin" and class "1" pass through unchanged.
        webView.loadUrl("javascript:initAndroidShareParmFunc('${escapeJsString(target)}','${escapeJsString(artClassify)}')")

    }

    /**
     * 转义为js单引号字符串内容（非字母数字字符使用\\uXXXX形式）
     */
    private fun escapeJsString(value: String?): String {
        // A null value is turned into the text "null" by toString(), and all four of its letters
        // pass through unchanged.
        val builder = StringBuilder()
        for (c in value.toString()) {
            if (c.toInt() < 128 && c.isLetterOrDigit()) {
                builder.append(c)
            } else {
                // Kotlin chars are UTF-16 units no larger than 0xffff, so four hex digits always
                // fit. A surrogate pair is written as two escapes, and JS rejoins them.
                builder.append(String.format("\\u%04x", c.toInt()))
            }
        }
        return builder.toString()
    }


    /**
     * 资源初始化
     */
    override fun onInitView() {
        // initStatsBar belongs to BaseActivity and is called here with a transparent color.
        initStatsBar(android.R.color.transparent)
        //获取传递的参数
        if (intent != null) {

            articleUrl = intent.getStringExtra("loadUrl")
            //获取isPush
            isPush = intent.getIntExtra("isPush", 0)

            if (articleUrl != null && articleUrl != "") {


                // getQueryParameter returns a decoded value, or null when the key is missing. The
                // null checks below then fill in defaults.
                val uri = Uri.parse(articleUrl)

                articleId = uri.getQueryParameter("articleID")
                requestId = uri.getQueryParameter("requestID")
                readPriceDesc = uri.getQueryParameter("readprice")
                artClassify = uri.getQueryParameter("artClassify")
                shareQqFlag = uri.getQueryParameter("sqq")
                shareWxDesc = uri.getQueryParameter("sw")
                sharePyqDesc = uri.getQueryParameter("swt")

                if (sharePrefix == null) {
                    sharePrefix = ""
                }
                if (articleId == null) {
                    articleId = ""
                }
                if (requestId == null) {
                    requestId = ""
                }

                // This default becomes the share button's text when the URL has no readprice
                // parameter.
                if (readPriceDesc == null) {
                    readPriceDesc = "分享赚钱"
                }

                // Defaulting to "0" means onPageFinished will not try video autoplay, which only
                // runs for "1".
                if (artClassify == null) {
                    artClassify = "0"
                }

                if (shareQqFlag == null) {
                    shareQqFlag = "0"
                }


                mPrint(this, tag, "获取文章url 参数" +
                        "[shareQQFlag = $shareQqFlag]," +
                        "[mArtId = $articleId]," +
                        "[mReqId = $requestId]," +
                        "[mReadDesc = $readPriceDesc]," +
                        "[mArtClassify = $artClassify]")
            } else {

                //如果url为空，直接到main
                IntentNavigator.instance.openMainAndFinish(this)
                // finish() does not return from this method. View binding and setupWebView below
                // still run, and setupWebView skips cookies and loading because articleUrl is
                // empty.
                finish()
            }
        }


        //注册EventBus
        try {
            // Registering an object that EventBus already holds throws, so the check allows this
            // code to run more than once. Any exception is swallowed.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: Exception) {
        }


        // The back view uses a non-null lookup, so the layout must contain tool_bar_normal_back.
        val backView = findViewById<ImageView>(R.id.tool_bar_normal_back)
        backView.setOnClickListener(this)

        // The toolbar menu text is made visible and used as the collect toggle. updateCollectText
        // rewrites its label.
        val textView = findViewById<TextView>(R.id.tool_bar_normal_menu)
        textView?.visibility = View.VISIBLE

        webView = findViewById<WebView>(R.id.web_detail)
        commentLayout = findViewById<LinearLayout>(R.id.web_detail_comment_layout)
        writeCommentLayout = findViewById<TextView>(R.id.web_detail_write_layout)
        commentLookLayout = findViewById<ConstraintLayout>(R.id.web_detail_comment_look_layout)
        commentNumText = findViewById<TextView>(R.id.web_detail_comment_num_text)

        val collectLayout = findViewById<ConstraintLayout>(R.id.web_detail_collect_layout)
        val collectImage = findViewById<ImageView>(R.id.web_detail_collect_image)
        commentShareLayout = findViewById<FrameLayout>(R.id.web_detail_share_layout)
        shareText = findViewById<TextView>(R.id.web_detail_share_text)
        netDisLayout = findViewById<LinearLayout>(R.id.web_detail_net_dis_layout)
        val netDisText = findViewById<TextView>(R.id.web_detail_net_dis_text)


        shareWxLayout = findViewById<LinearLayout>(R.id.ll_article_share_wx)
        sharePyqLayout = findViewById<LinearLayout>(R.id.ll_article_share_pyq)
        shareWxLabel = findViewById<TextView>(R.id.web_detail_share_wx_text)
        sharePyqLabel = findViewById<TextView>(R.id.web_detail_share_pyq_text)


        mPrint(this, "TAG", "shareWxText = $shareWxDesc")
        mPrint(this, "TAG", "sharePyqText = $sharePyqDesc")

        //高亮数字
        val wxDesc = shareWxDesc
        // Local copies let the nullable var fields be smart-cast. A label is replaced only when
        // highlightNumbers returns non-empty text; otherwise the layout's own text stays.
        if (wxDesc != null) {
            val shareWxText = StringUtils.highlightNumbers(wxDesc)
            if (!TextUtils.isEmpty(shareWxText)) {
                shareWxLabel.text = shareWxText
            }
        }
        val pyqDesc = sharePyqDesc
        if (pyqDesc != null) {
            val sharePyqText = StringUtils.highlightNumbers(pyqDesc)
            if (!TextUtils.isEmpty(sharePyqText)) {
                sharePyqLabel.text = sharePyqText
            }
        }

        // textView is looked up with a nullable type, so its listener is attached only if the view
        // exists.
        writeCommentLayout.setOnClickListener(this)
        commentLookLayout.setOnClickListener(this)
        textView?.setOnClickListener(this)
        commentShareLayout.setOnClickListener(this)
        netDisLayout.setOnClickListener(this)
        shareWxLayout.setOnClickListener(this)
        sharePyqLayout.setOnClickListener(this)

        // Starts in the normal state. onReceivedError and the retry click later swap these two
        // views.
        webView.visibility = View.VISIBLE
        netDisLayout.visibility = View.GONE
        // Must come after binding, because the clients set up here touch netDisLayout, webView and
        // the toolbar text.
        setupWebView()
        // Runs alongside the page load. The menu shows the layout's default label until the answer
        // arrives.
        requestCollectState()
    }

    /**
     * 获取文章的收藏状态
     */
    private fun requestCollectState() {
        // Concatenating with "" turns a null openId or articleId into the text "null" instead of
        // failing.
        val jdata = Gson().toJson(BaseRequest(ArtVideoDetailInfoRequest("" + openId, articleId + "")))
        ApiHttpClient.getInstance().getApiService()
            .getArtVideoDetailData(AppConfig.OPT_ART_DETAIL, jdata)
            .compose(NetworkScheduler.compose<ArtVideoDetailInfoResponse>())
            .subscribe(object : ApiResponse<ArtVideoDetailInfoResponse>() {
                override fun onReqSuccess(result: ArtVideoDetailInfoResponse?) {
                    if (result?.ret == "ok" && result.datas != null) {
                        // Only storeStt "1" counts as collected, which shows "已收藏". Any other
                        // value, a non-"ok" reply or a failure leaves collected false.
                        collected = result.datas.storeStt == "1"
                        updateCollectText(collected)
                    }
                }

                override fun onReqFailed(errorMsg: String?) {
                }

                override fun onReqComplete() {
                }
            })
    }

    /**
     * 初始化setUp的webView
     */
    @SuppressLint("AddJavascriptInterface", "SetJavaScriptEnabled")
    private fun setupWebView() {
        val settings = webView.settings


        //设置参数
        settings.allowFileAccess = true
        // NARROW_COLUMNS lets the engine narrow text columns to the screen width.
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS

        //应用缓存

        settings.setAppCacheEnabled(true)
        // DOM storage and JavaScript must both be on. The page relies on them, and every
        // `javascript:` call and the mobile bridge depend on JavaScript.
        settings.domStorageEnabled = true
        settings.javaScriptEnabled = true
        settings.setGeolocationEnabled(true)
        // Long.MAX_VALUE leaves the app cache with no app-side size limit.
        settings.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
        // getDir creates each private directory on first use, so the cache, database and
        // geolocation paths always exist.
        val appCachePath = getDir("appcache", MODE_PRIVATE)?.path
        settings.setAppCachePath(appCachePath)
        //设置数据库路径
        settings.databasePath = getDir("databases", MODE_PRIVATE)?.path
        settings.setGeolocationDatabasePath(getDir("geolocation", MODE_PRIVATE)?.path)
        settings.pluginState = WebSettings.PluginState.ON_DEMAND


        //关闭滚动到头的回弹效果
        webView.overScrollMode = View.OVER_SCROLL_NEVER


        //JS接口类的映射
        val jsInterface = AndroidJsBridge(this, this, false)
        // Exposes the bridge to page scripts as window.mobile. This is the route by which the page
        // triggers the EventBus events handled in this activity.
        webView.addJavascriptInterface(jsInterface, "mobile")

        // Copies each page title into the toolbar title.
        webView.webChromeClient = object : BaseWebChromeClient(this, this@WebDetailActivity) {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                val textView = findViewById<TextView>(R.id.tool_bar_normal_text)
                textView?.text = title
            }
        }

        webView.webViewClient = object : BaseWebViewClient(articleUrl, this@WebDetailActivity, false) {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                mPrint(this@WebDetailActivity, tag, "onPageStarted::[url = $url]")
            }
            // onPageFinished can fire more than once per visit, for example after redirects or
            // reload(). The guide check and the autoplay scheduling repeat each time.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                mPrint(this@WebDetailActivity, tag, "onPageFinished::[url = $url]")

                // Global flags written elsewhere and cleared by requestOpenRedPacket on success.
                // After that clearing, this method sets needNextTask to false.
                val showGuide = MyApplication.newUserTaskWebDetailShowGuide
                val guideText = MyApplication.newUserTaskWebDetailGuideText
                // The guide needs both the flag equal to 1 and non-empty text. needNextTask then
                // enables the nextTaskTarget bookkeeping in the share paths.
                if (showGuide == 1 && guideText != null && guideText != ""){//需要显示引导文字,并且完成此任务后要去下一个任务
                    needNextTask = true
                    showArticleGuide(guideText,"art_guide_tag")
                }else {
                    needNextTask = false
                }

                //判断新闻动态是否是视频，1:是

                if (artClassify == "1") {
                    try {
                        //延迟一秒执行
                        handler.postDelayed(object : Runnable {
                            override fun run() {
                                // The runnable fires 1000 ms later. finish() normally removes it,
                                // and this check covers an activity that is finishing while the
                                // runnable is already queued.
                                if (!this@WebDetailActivity.isFinishing) {
                                    //调用自动播放视频
                                    webView.loadUrl("javascript:autoPlayVideo()")
                                }
                            }
                        }, 1000)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

            }

            // Shows the error layout and a fixed fallback title, since the failed page provides
            // none.
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                mPrint(this@WebDetailActivity, tag, "onReceivedError::errorCode = $errorCode , description = $description")

                //显示网络异常布局
                netDisLayout.visibility = View.VISIBLE
                webView.visibility = View.GONE
                val textView = findViewById<TextView>(R.id.tool_bar_normal_text)
                textView?.text = "精彩文章"
            }

            // Cancelling the handler stops loading any page whose certificate fails, rather than
            // proceeding.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                super.onReceivedSslError(view, handler, error)
                //证书无效时不继续加载
                if (handler != null) {
                    handler.cancel()
                }
            }

            // A null URL returns true, so nothing is loaded. Any URL starting with "http", which
            // includes "https", goes to the base client. Other schemes return true and are
            // dropped.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return if (url == null) {
                    true
                } else {
                    return if (!url.startsWith("http") && !url.startsWith("https")) {
                        //当URL的协议不是http的时候，拦截掉

                        true
                    } else super.shouldOverrideUrlLoading(view, url)
                }
            }
        }
        // Without an address, neither cookies are set nor a page loaded, which is the case after
        // the empty-URL branch in onInitView.
        if (!articleUrl.isNullOrEmpty()) {

            //配置cookies
            val cookieManager = CookieManager.getInstance()
            // Value has the form NAME=openId!android!versionCode. For example, openId "u1" with
            // version 12 gives "NAME=u1!android!12", where NAME is AppConfig.COOKIE_NAME.
            val value = AppConfig.COOKIE_NAME + "=" + openId + "!android!" + ToastUtils.getVersionCode()
            cookieManager.setCookie(articleUrl, value)
            cookieManager.setCookie(articleUrl, "domain=articles.example")

            // Cookies are synced (before Lollipop) or flushed (later) before loadUrl, so the first
            // request for the article already carries them.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(this)
                CookieSyncManager.getInstance().sync()
            } else {
                CookieManager.getInstance().flush()
            }
            // Reads the cookies back only for the log line.
            val testCook = CookieManager.getInstance().getCookie(articleUrl)
            mPrint(this, tag, "加载url 测试cookie = $testCook")

            webView.loadUrl(articleUrl)
        }
    }

    /**
     * 添加收藏
     */
    private fun addCollect() {
        mPrint(this, tag, "mReqId = $requestId")
        // The same request body is used for adding and for cancelling; only the opttype parameter
        // differs.
        val dataBean= AddArtCollectRequest("" + openId, artClassify + "", articleId + "","",requestId.toString())
        val baseRequest= BaseRequest(dataBean)

        val mGson = Gson()
        val jdata = mGson.toJson(baseRequest)
        mPrint(this, tag, "jdata = $jdata")

        // Sent as a GET with the app key header and two query parameters: opttype picks the server
        // operation and jdata carries the JSON body.
        val params = RequestParams(AppConfig.getRequestUrl())
        params.setHeader(AppConfig.APP_KEY, AppConfig.APP_SECRET)
        params.addParameter("opttype", AppConfig.OPT_COLLECT_ADD)
        params.addParameter("jdata", jdata)
        // onError and onCancelled are empty, so a failed add leaves collected and the label
        // unchanged with no message shown.
        x.http().get(params, object : Callback.CommonCallback<String> {
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {

            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onSuccess(result: String?) {
                val mGson = Gson()
                // Gson returns null for a null result string, which the check below handles. Only
                // ret "ok" flips the state and shows the toast.
                val addCollectBean = mGson.fromJson(result, BaseResponse::class.java)
                if (addCollectBean != null && addCollectBean.ret == "ok") {
                    collected = true
                    updateCollectText(collected)
                    ToastUtils.showToastCentered("收藏成功")
                }
            }

            override fun onFinished() {

            }
        })
    }

    /**
     * 取消收藏
     */
    private fun removeCollect() {
        // Mirror of addCollect with OPT_COLLECT_CANCEL. On "ok" it sets collected to false and the
        // label back to "收藏".
        val dataBean= AddArtCollectRequest("" + openId, artClassify + "", articleId + "","",requestId.toString())
        val baseRequest= BaseRequest(dataBean)

        val mGson = Gson()
        val jdata = mGson.toJson(baseRequest)

        val params = RequestParams(AppConfig.getRequestUrl())
        params.setHeader(AppConfig.APP_KEY, AppConfig.APP_SECRET)
        params.addParameter("opttype", AppConfig.OPT_COLLECT_CANCEL)
        params.addParameter("jdata", jdata)
        x.http().get(params, object : Callback.CommonCallback<String> {
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onSuccess(result: String?) {
                val mGson = Gson()
                val cancelCollectResponse = mGson.fromJson(result, BaseResponse::class.java)
                if (cancelCollectResponse != null && cancelCollectResponse.ret == "ok") {
                    collected = false
                    updateCollectText(collected)
                    ToastUtils.showToastCentered("取消收藏成功")
                }
            }

            override fun onFinished() {
            }
        })
    }

    //-----------------------评论相关逻辑---------------------------------

    /**
     * 增加评论的数量
     */
    private fun incrementCommentCount() {
        // The counter may start hidden, so it is shown on the first new comment.
        if (commentNumText.visibility != View.VISIBLE) {
            commentNumText.visibility = View.VISIBLE
        }
        var count = 0
        val commentCountText = commentNumText.text.toString()
        try {
            // Reads the current number back from the label. For example, "12" becomes 13; an empty
            // or non-numeric label fails to parse, leaves count at 0, and becomes 1.
            count = Integer.parseInt(commentCountText)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        count++
        commentNumText.text = count.toString()
    }

    /**
     * 显示引导的Guide的样式对象{指定包含"|"的text即可}
     *
     * @param guideText 引导文字
     * @param key       引导标识前缀
     */
    private fun showArticleGuide(guideText: String,key: String) {
        // Fade in and fade out of 600 ms each. fillAfter keeps the final alpha once each animation
        // ends.
        val animation = AlphaAnimation(0f, 1f)
        animation.duration = 600
        animation.fillAfter = true

        val dismissAnimation = AlphaAnimation(1f, 0f)
        dismissAnimation.duration = 600
        dismissAnimation.fillAfter = true

        // Tapping the highlighted area removes the guide through the controller that onShowed
        // stored. That removal then triggers onRemoved.
        val options = HighlightOptions.Builder()
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (guideController != null) {
                            guideController!!.remove()
                        }
                    }
                })
                .build()

        val builder = GuidePage.newInstance()
        // The guide highlights the comment bar, and the article_guide layout is drawn over it.
        builder.addHighLightWithOptions(commentLayout, options)
        builder.setBackgroundColor(Color.parseColor("#99000000"))
        builder.setEnterAnimation(animation)
        builder.setExitAnimation(dismissAnimation)
        // The two share-row ids inside article_guide are passed as views that close the guide when
        // tapped. setEverywhereCancelable also lets a tap anywhere close it.
        builder.setLayoutRes(R.layout.article_guide, R.id.ll_article_share_wx, R.id.ll_article_share_pyq)
        builder.setEverywhereCancelable(true)
        builder.setOnLayoutInflatedListener(GuideTextStyler(guideText))



        val session = NewbieGuide.with(this)
        // The label becomes key plus "_art_guide". alwaysShow(true) shows the guide even if this
        // label has been shown before.
        session.setLabel(key + "_art_guide")
        session.addGuidePage(builder).alwaysShow(true).setOnGuideChangedListener(object : OnGuideChangedListener {
            // Runs however the guide is closed, so every dismissal asks the page for "weixin"
            // share parameters, unless the activity is finishing.
            override fun onRemoved(controller: Controller) {
                Log.i(tag, "onRemoved: 隐藏啦 引导层")

                //防止页面已经销毁了
                if (!this@WebDetailActivity.isFinishing) {
                    requestShareData("weixin")
                }
            }

            override fun onShowed(controller: Controller) {
                Log.i(tag, "onShowed: 显示啦 引导层")
                // Stored so the highlight click, showShareDialog and requestShareData can tell
                // that a guide exists and can remove it.
                guideController = controller
            }
        }).show()
    }

    /**
     * 高亮文字引导
     *
     * @param guideText 引导文字
     */
    internal class GuideTextStyler(private val text: String) : OnLayoutInflatedListener {

        /**
         * Expected text is "friend part|moment part", where the friend part may wrap its highlight
         * in two slashes. Text without "|", or with nothing usable after the split, leaves the
         * layout's own texts.
         */
        override fun onLayoutInflated(view: View?, controller: Controller?) {
            if (view != null) {
                val friendTextView = view.findViewById<TextView>(R.id.tv_share_friend_text)
                val momentTextView = view.findViewById<TextView>(R.id.tv_share_moment_text)

                if (text.contains("|")) {
                    val guideKind = text.split("|")
                    if(guideKind.size > 1){
                        if (guideKind[0].contains("/")) {
                            val index = guideKind[0].length
                            val first = guideKind[0].indexOf("/")
                            val last = guideKind[0].lastIndexOf("/")
                            val firstContent = guideKind[0].replace("/", "")
                            // Offsets refer to the text before the slashes are removed. For "Get
                            // /5/ now": length 11, first 4, last 6, result "Get 5 now". The
                            // highlight covers [4,5) "5", and white covers [5,9) " now".
                            if (index - 2 > last - 1) {

                                val styledText = SpannableString(firstContent)
                                val endSpan = ForegroundColorSpan(Color.parseColor("#FFFFFF"))
                                val highLightSpan = ForegroundColorSpan(Color.parseColor("#FCFF00"))

                                // Removing the first slash shifts later characters left by one, so
                                // last - 1 is where the highlighted run ends. Removing both
                                // slashes shortens the text by two, so index - 2 is its end.
                                styledText.setSpan(highLightSpan, first, last - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                styledText.setSpan(endSpan, last - 1, index - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                friendTextView?.text = styledText
                            } else {     //末尾文字字符过少，不设置颜色
                                friendTextView?.text = firstContent
                            }
                        } else {
                            //不高亮显示
                            friendTextView?.text = guideKind[0]
                        }

                        // Only the first two "|" parts are used; any further parts are ignored.
                        momentTextView?.text = guideKind[1]
                    }

                }
            }
        }
    }

    /**
     * 通过js刷新评论列表
     *
     * @param json
     */
    private fun pushCommentToWeb(json: String?) {
        // Parses the server's reply to a new top-level comment. Nothing reaches the page unless
        // ret is "ok" and datas is present.
        val mGson = Gson()
        val response = mGson.fromJson(json, CommentListOneResponse::class.java)
        if (response != null) {
            if (response.ret == "ok") {
                if (response.datas != null) {
                    incrementCommentCount()
                    val newComment = response.datas!!
                    val uName = newComment.uname
                    val uPic = newComment.upic
                    val content = newComment.content
                    val time = newComment.intime
                    val isCommentUp = newComment.isCommentUp
                    val allcommentCount = newComment.allcomment
                    val allupCount = newComment.allup
                    val cid = newComment.cid
                    // Text fields go through Gson.toJson to become quoted, escaped JSON strings; a
                    // null value becomes the text "null" through the template. Ids, time and
                    // counts are placed inside quotes as they are.
                    val newCommentJson = """
                           {"uname":${mGson.toJson("$uName")},
                            "upic":${mGson.toJson("$uPic")},
                            "content":${mGson.toJson("$content")},
                            "intime":"$time",
                            "isCommentUp":"$isCommentUp",
                            "allcomment":"$allcommentCount",
                            "allup":"$allupCount",
                            "cid":"$cid"}
                    """.trimIndent().trim()
                    //转义后放入js单引号字符串
                    val escapedJson = newCommentJson.replace("\\", "\\\\").replace("'", "\\'")
                    // Backslashes are escaped before quotes. Otherwise the backslash added in
                    // front of each quote would itself be doubled. For example, content it's
                    // reaches the page as it\'s inside the literal.
                    webView.loadUrl("javascript:refreshCommentList('$escapedJson')")
                }
            }
        }
    }

    /**
     * 显示评论弹框控件
     *
     * @param type
     * @param replyId
     * @param userName
     */
    private fun showCommentDialog(type: Int, replyId: String, userName: String) {
        // Type 1 is a top-level comment with an empty replyId. Type 2 is a reply, and its
        // placeholder shows "回复: " plus the user name.
        val content: String
        if (type == 2) {
            content = "回复: $userName"
        } else {
            content = "优质的评论将会优先被展示"
        }
        // The listener captures replyId, so the level the dialog reports is sent together with the
        // id this dialog was opened for.
        val commentDialog = CommentDialog(type, content,
                object : CommentDialog.SendListener {
                    override fun sendComment(level: Int, content: String?) {
                        mPrint(this@WebDetailActivity, tag, "添加" + level + " 级评论，内容为: " + content)
                        addComment(level, content, replyId)
                    }
                })
        if (!this.isFinishing) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.add(commentDialog, "commentDialog")
            // commitAllowingStateLoss avoids the exception thrown after onSaveInstanceState, at
            // the cost that the dialog may not be restored.
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    /**
     * 添加评论
     *
     * @param type
     * @param content
     * @param replyId
     */
    private fun addComment(type: Int, content: String?, replyId: String) {

        val dataBean= AddCommentRequest(openId, articleId.toString(), content.toString(), replyId)
        val baseRequest= BaseRequest(dataBean)
        val mGson = Gson()
        val jdata = mGson.toJson(baseRequest)


        // Same GET pattern as the collect requests. The opttype value chooses between adding a
        // top-level comment and adding a reply.
        val params = RequestParams(AppConfig.getRequestUrl())
        params.setHeader(AppConfig.APP_KEY, AppConfig.APP_SECRET)
        if (type == 1) {
            params.addParameter("opttype", AppConfig.OPT_COMMENT_ONE_ADD)
        } else if (type == 2) {
            params.addParameter("opttype", AppConfig.OPT_COMMENT_TWO_ADD)
        }

        params.addParameter("jdata", jdata)
        x.http().get(params, object : Callback.CommonCallback<String> {
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                mPrint(this@WebDetailActivity, tag, "添加 " + type + " 级评论失败 ex = " + ex?.message)
            }

            override fun onCancelled(cex: Callback.CancelledException?) {}
            // Routes the raw reply to the matching page refresher; each refresher checks ret and
            // datas itself.
            override fun onSuccess(result: String?) {
                mPrint(this@WebDetailActivity, tag, "添加 " + type + " 级评论 result = " + result)
                if (type == 1) {
                    pushCommentToWeb(result)
                } else if (type == 2) {
                    pushReplyToWeb(result, replyId)
                }
            }

            override fun onFinished() {

            }
        })
    }

    /**
     * 通过js刷新评论列表
     *
     * @param json
     */
    private fun pushReplyToWeb(json: String?, replyId: String?) {
        // Same flow as pushCommentToWeb for replies. Null text fields become "", and a null
        // replyId becomes "0" in commentid.
        val mGson = Gson()
        val response = mGson.fromJson(json, CommentListTwoResponse::class.java)

        if (response != null) {
            if (response.ret == "ok") {
                if (response.datas != null) {
                    incrementCommentCount()
                    val newComment = response.datas!!

                    val newCommentJson = """
                        {"reply_name":${mGson.toJson(newComment.uname ?: "")},
                        "reply_comtent":${mGson.toJson(newComment.content ?: "")},
                        "reply_time":"${newComment.intime}",
                        "commentid":"${replyId ?: "0"}",
                        "reply_pic":${mGson.toJson(newComment.upic ?: "")}}
                        """.trimIndent().trim()
                    //转义后放入js单引号字符串
                    val escapedJson = newCommentJson.replace("\\", "\\\\").replace("'", "\\'")
                    // The escaped JSON goes to the page's replyBack function, so the page can
                    // place the reply under its parent comment.
                    webView.loadUrl("javascript:replyBack('$escapedJson')")
                }
            }
        }
    }

    /**
     * 监听后台的回调
     *
     * @param entity EventBus对象
     */
    @Subscribe
    fun showArticleShareGuide(entity: GuideShowEvent) {
        // Triggered by GuideShowEvent, whose type is only logged. Unlike showArticleGuide, this
        // does not set needNextTask, and closing it starts nothing.
        mPrint(this, tag, "新手红包引导::文章详情::" + entity.type)
        val animation = AlphaAnimation(0f, 1f)
        animation.duration = 600
        animation.fillAfter = true

        val dismissAnimation = AlphaAnimation(1f, 0f)
        dismissAnimation.duration = 600
        dismissAnimation.fillAfter = true

        // RelativeGuide draws article_guide above the highlighted comment bar. Tapping the
        // highlight opens the share dialog.
        val options = HighlightOptions.Builder()
                .setRelativeGuide(RelativeGuide(R.layout.article_guide, Gravity.TOP, 0))
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        showShareDialog()
                    }
                })
                .build()

        val builder = GuidePage.newInstance()
        builder.addHighLightWithOptions(commentLayout, options)
        builder.setBackgroundColor(Color.parseColor("#50000000"))
        builder.setEnterAnimation(animation)
        builder.setExitAnimation(dismissAnimation)
        builder.setEverywhereCancelable(true)

        // Fixed label with alwaysShow(true), so the guide appears on every event. onShowed stores
        // the controller for showShareDialog to remove.
        val session = NewbieGuide.with(this@WebDetailActivity)
                .setLabel("art_web_read_share_guide")
                .setOnGuideChangedListener(object : OnGuideChangedListener {
                    override fun onRemoved(controller: Controller) {
                        Log.i(tag, "onRemoved: 隐藏啦 引导层")
                    }

                    override fun onShowed(controller: Controller) {
                        Log.i(tag, "onShowed: 显示啦 引导层")
                        guideController = controller
                    }
                })
                .addGuidePage(builder)
                .alwaysShow(true)
        session.show()
    }

    /**
     * 显示分享的Dialog
     */
    private fun showShareDialog() {

        // The guide is removed before the dialog opens. For the showArticleGuide overlay, that
        // removal also fires its onRemoved share request.
        if (guideController != null) {
            guideController!!.remove()
        }


        if (shareQqFlag == null) {
            shareQqFlag = "0"
        }

        // Each entry's first value is the operation string handed back by the dialog, and then on
        // to the page. For example, "copylink" becomes the target passed to
        // initAndroidShareParmFunc.
        val list = ArrayList<BottomShareEntity>()
        val wechatItem = BottomShareEntity("weixin", R.drawable.icon_share_dialog_wechat, "微信")
        val timelineItem = BottomShareEntity("weixintmline", R.drawable.icon_share_friend_circle, "朋友圈")
        val copyLinkItem = BottomShareEntity("copylink", R.drawable.icon_share_copy_link, "复制链接")
        val systemItem = BottomShareEntity("system", R.drawable.icon_share_system, "系统分享")

        list.add(wechatItem)
        list.add(timelineItem)
        list.add(copyLinkItem)
        list.add(systemItem)
        val shareDialog = ShareDialog(this, list, object : DialogCallback {
            override fun onDialogAction(dialog: Dialog, operation: String) {
                // Recording the operation during a task makes the next onResume send the share
                // report.
                if (needNextTask) {
                    nextTaskTarget = operation
                }
                requestShareData(operation)
            }
        })
        shareDialog.show()
    }

    /**
     * 请求上报分享事件
     */
    private fun requestOpenRedPacket() {
        // The username is read fresh here rather than through the cached openId.
        val dataBean= GuideOpenRedPackageRequest("fxwz", AppInfoReader.getUsername())
        val baseRequest= BaseRequest(dataBean)

        val mGson = Gson()
        val jdata = mGson.toJson(baseRequest)



        // Log line only; the actual request below is built from AppConfig.getRequestUrl().
        mPrint(this, tag, "开分享文章 url = " + AppUrl.APP_URL + "?optttype=OPEN_RED_PACKET&jdata=" + jdata)

        val params = RequestParams(AppConfig.getRequestUrl())
        params.setHeader(AppConfig.APP_KEY, AppConfig.APP_SECRET)
        params.addParameter("opttype", AppConfig.OPT_OPEN_RED_PACKET)
        params.addParameter("jdata", jdata)
        x.http().get(params, object : Callback.CommonCallback<String> {
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                // Failures are shown as a toast. The task flags stay set, so a later resume
                // retries.
                ToastUtils.showToastCentered("分享:"+ex?.message)

            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onSuccess(result: String?) {
                val mGson = Gson()
                val taskResponse = mGson.fromJson(result, GuideNewUserResponse::class.java)
                if (taskResponse != null) {
                    val ret = taskResponse.ret
                    // On "ok", both global flags are cleared, so onPageFinished stops showing the
                    // guide and needNextTask turns false on the next load.
                    if ("ok" == ret) {
                        //走完之后总是要进到main页面的，
                        MyApplication.newUserTaskWebDetailGuideText = null
                        MyApplication.newUserTaskWebDetailShowGuide = 0
                        //到main
                        Handler().postDelayed({
                            if (!this@WebDetailActivity.isFinishing) {
                                IntentNavigator.instance.openMainWithBtnId(this@WebDetailActivity, "4", false)
                            }
                        },500)

                    } else {
                        // A non-"ok" reply shows the server's return_msg and leaves the task flags
                        // unchanged.
                        ToastUtils.showToastCentered("分享失败:" + taskResponse.return_msg)
                    }
                }
            }

            override fun onFinished() {
            }
        })

    }

}
