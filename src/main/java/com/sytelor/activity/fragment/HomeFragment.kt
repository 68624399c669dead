/*
 * Runs the home tab: EventBus events fill its banner, floating images, hot-query strip and
 * new-user strip, and a network request builds its category tabs. Each handler stores its bean in
 * a field that the click listeners set up in onViewCreated read at tap time, so the banner, float
 * and new-user taps do nothing until their event has arrived. onViewCreated ends with initData,
 * whose response or cached copy fills artTypes before setupArtTypePager binds the ViewPager and
 * MagicIndicator to that list, which the category popup also reads. The sign-in guide either shows
 * at once or waits in signGuideVisible for onResume.
 */
package com.sytelor.activity.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import app.callback.RecyclerViewClickListener
import app.model.ImpArtWrapper
import app.model.LtFloatWrapper
import app.model.EventNewUserTxEntity
import app.model.RbFloatWrapper
import app.model.RtFloatWrapper
import app.model.ScrollHotQueryList
import app.model.SignTypeHolder
import app.model.TopGuideState
import app.util.AppConfig
import app.util.AppInfoReader
import app.util.IntentNavigator
import app.util.SharedPrefs
import app.util.ToastUtils

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.listener.OnLayoutInflatedListener
import com.app.hubert.guide.model.GuidePage
import com.bumptech.glide.Glide
import com.sytelor.R
import com.sytelor.adapter.ArtTypeMorePopAdapter
import com.sytelor.adapter.TabFragmentPageAdapter
import com.sytelor.base.BaseFragment
import com.sytelor.base.BaseRequest
import com.sytelor.base.MyApplication
import com.sytelor.net.client.ApiHttpClient
import com.sytelor.net.client.ApiResponse
import com.sytelor.net.client.NetworkScheduler
import com.sytelor.net.request.ArticleVideoTypeRequest
import com.sytelor.net.response.ArticleVideoTypeResponse
import com.sytelor.net.response.BottomMenuDataResponse
import com.sytelor.widget.CircleImageView
import com.sytelor.widget.NewUserTaskDialog
import com.sytelor.widget.ScaleTransitionPagerTitleView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Handlers that look views up with requireView() need the view to exist when the event is
 * delivered, because requireView throws when there is none; the handlers that use view?. skip
 * missing views instead.
 */
class HomeFragment : BaseFragment() {

    /**
     * Latest beans from the matching events, null until the first one arrives; each click listener
     * in onViewCreated checks its bean and does nothing while it is null.
     */
    private var impArtBean: BottomMenuDataResponse.DatasBean.ImpArtBean? = null
    private var rbFloatBean: BottomMenuDataResponse.DatasBean.RbFloatBean? = null
    private var ltFloatBean: BottomMenuDataResponse.DatasBean.LtFloatBean? = null
    private var rtFloatBean: BottomMenuDataResponse.DatasBean.RtFloatBean? = null
    /**
     * Last hot-query list received. Each flipper child holds its own reference to the list it was
     * built from through ScrollQueryClickListener, so replacing this field does not change what
     * existing children open.
     */
    private var scrollHotQueries: List<BottomMenuDataResponse.DatasBean.ScrollHotQueryBean>? = null
    /**
     * Guide content from the latest SignTypeHolder event, overwritten even when the event carries
     * null; onResume and updateSignGuideStatus pass it to showSignGuide.
     */
    private var signBean: BottomMenuDataResponse.DatasBean.GuideBean.SignBean? = null
    /**
     * Pending flag: set when the guide must wait for a later onResume, cleared by showSignGuide
     * before it displays anything.
     */
    private var signGuideVisible: Boolean = false
    private val logTag = "HomeFragment"

    /**
     * Read once on first use by getUserId and then cached for this fragment instance, so a later
     * change of the stored username is not picked up.
     */
    private val userIdLazy by lazy { AppInfoReader.getUsername() }
    /**
     * Target of the new-user strip tap; it stays empty until an EventNewUserTxEntity arrives, and
     * the tap is ignored while it is empty.
     */
    private var newUserUrl: String = ""
    /**
     * Categories behind the ViewPager pages, the indicator titles and the popup grid; all three
     * index into this list, so it must be replaced before setupArtTypePager runs.
     */
    private var artTypes: List<ArticleVideoTypeResponse.DatasBean> = ArrayList()
    /**
     * Read once, with "-1" when nothing is stored; saved next to the cached category list after
     * each successful request.
     */
    private val menuVersionLazy by lazy {
        SharedPrefs.getString(MyApplication.mappContext, AppConfig.KEY_ART_VID_MENU_VERSION, "-1")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try{
            // The isRegistered check stops a second register call on the same instance, which
            // EventBus rejects with an exception.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }

        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        try{
            // Pairs with the registration in onCreate, so the subscription covers the fragment's
            // whole life, including periods when it has no view.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }

        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * Delivered on the main thread. Joins the body lines with a newline after each, so ["a", "b"]
     * is stored as "a\nb\n" under KEY_IMP_ART_BODY, then shows the top image and loads bean.img
     * into it. An event with a null bean only clears the field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImpArtEvent(event: ImpArtWrapper) {
        this.impArtBean = event.impArtBean
        if (impArtBean != null) {
            val bean = impArtBean!!
            var bodyText = ""
            for (i in bean.body.indices) {
                val s = bean.body[i]
                bodyText += s + "\n"
            }
            mPrint(this, "TAG", "bodyText = $bodyText")
            SharedPrefs.putString(MyApplication.mappContext, AppConfig.KEY_IMP_ART_BODY, bodyText)

            val up_pic: ImageView = requireView().findViewById(R.id.home_image_top_imp_art)

            up_pic.visibility = View.VISIBLE
            Glide.with(MyApplication.mappContext)
                    .load("${bean.img}")
                    .into(
                            requireView().findViewById<ImageView>(R.id.home_image_top_imp_art)
                    )
        }
    }

    /**
     * Declared without a thread mode, so it runs on the posting thread. The bean is stored even
     * when hidden; only display "1" shows the top-left image and loads picUrl, and any other value
     * leaves its visibility unchanged.
     */
    @Subscribe
    fun onLtFLoatEvent(event: LtFloatWrapper?) {
        if (event != null) {
            ltFloatBean = event.getmBean()
            if ("1" == event.getmBean().display) {
                val iv_top_left: CircleImageView = requireView().findViewById(R.id.home_image_top_left)
                iv_top_left.visibility = View.VISIBLE

                Glide.with(MyApplication.mappContext)
                        .load("" + event.getmBean().picUrl)
                        .into(requireView().findViewById<CircleImageView>(R.id.home_image_top_left))
            }
        }
    }

    /**
     * Uses view?. throughout, so without a view the text, button and animations are skipped while
     * newUserUrl is still updated for a later tap.
     */
    @Subscribe
    fun onNewUserTxViewEvent(event: EventNewUserTxEntity?) {
        if (event != null) {
            val showText = event.msg
            val upDescBtn = event.tipBtn
            newUserUrl = event.url
            // position of the last '/', which separates the highlighted part from the rest
            var splitIdx = -1
            // Scans from the end so the last '/' wins: in "a/b/c" splitIdx is 3, the stripped
            // prefix "ab" becomes bold red and "c" grey.
            for (i in showText.length - 1 downTo 0) {
                if (showText[i] == '/') {
                    splitIdx = i
                    break
                }
            }
            // Every '/' is removed, not only the split one, which is why the highlight end is
            // measured on the prefix after stripping.
            val mShowText = showText.replace("/", "")
            val uptTxLayout = view?.findViewById<LinearLayout>(R.id.home_new_user_tx_layout)
            if (uptTxLayout != null) {
                uptTxLayout.visibility = View.VISIBLE
            }

            val tvtBtn = view?.findViewById<TextView>(R.id.home_new_user_tx_lq_btn)

            if (tvtBtn != null) {
                tvtBtn.text = upDescBtn
            }

            val ivAnie = view?.findViewById<ImageView>(R.id.home_new_user_tx_left_image)
            if (ivAnie != null) {
                // Each view gets its own Animation instance loaded from R.anim.view_anim.
                val anie_anim = AnimationUtils.loadAnimation(context, R.anim.view_anim)
                ivAnie.setAnimation(anie_anim)
            }
            // Same view as tvtBtn: the button first gets its text, then here the same animation as
            // the left image.
            val tvAnie = view?.findViewById<TextView>(R.id.home_new_user_tx_lq_btn)
            if (tvAnie != null) {
                val anie_anim2 = AnimationUtils.loadAnimation(context, R.anim.view_anim)
                tvAnie.setAnimation(anie_anim2)
            }

            val spannableString = SpannableString(mShowText)
            val foreSpan1 = ForegroundColorSpan(Color.parseColor("#FF615D"))

            val foreSpan2 = ForegroundColorSpan(Color.parseColor("#666666"))
            val styleSpan = StyleSpan(Typeface.BOLD)

            // The bold and red spans cover the text before the last '/', and the grey span runs
            // from there to the end. The end is counted in mShowText, which has every '/'
            // removed: "ab12/rest" makes "ab12" bold red and "rest" grey. With no '/' (or one
            // first) nothing is red and the whole text is grey.
            val highlightEnd = showText.substring(0, maxOf(splitIdx, 0)).replace("/", "").length
            spannableString.setSpan(styleSpan, 0, highlightEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            spannableString.setSpan(foreSpan1, 0, highlightEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            spannableString.setSpan(foreSpan2, highlightEnd, mShowText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            val uptNewUserText = view?.findViewById<TextView>(R.id.home_new_user_tx_center_text)
            if (uptNewUserText != null) {
                uptNewUserText.text = spannableString
            }

        }
    }

    /**
     * Unlike the top-left and top-right handlers, this one reads no display flag: every event
     * makes the right-bottom image visible and loads picUrl into it. It runs on the posting
     * thread.
     */
    @Subscribe
    fun onRbFloatEvent(event: RbFloatWrapper?) {
        if (event != null) {
            rbFloatBean = event.getmBean()
            val view_image_rb_float = requireView().findViewById<ImageView>(R.id.home_content_rb_float_image)
            if (view_image_rb_float.visibility != View.VISIBLE) {
                val up_pic: ImageView = requireView().findViewById(R.id.home_content_rb_float_image)
                up_pic.visibility = View.VISIBLE
            }
            Glide.with(MyApplication.mappContext)
                    .load("" + event.getmBean().picUrl)
                    .into(
                            requireView().findViewById<ImageView>(R.id.home_content_rb_float_image)
                    )
        }

    }

    /**
     * Shows the deferred guide only when the flag is set, the fragment is visible and a bean is
     * stored; if the fragment is hidden the flag stays set for a later resume.
     */
    override fun onResume() {
        super.onResume()

        mPrint(this, "TAG", "HomeFragment::onResume=>${signGuideVisible}")
        if (signGuideVisible) {
            mPrint(this, "TAG", "需要显示签到引导")
            if (isVisible) {
                val bean = signBean
                if (bean != null) {
                    showSignGuide(bean)
                }
            }
        } else {
            mPrint(this, "TAG", "不需要显示签到引导")
        }

    }

    /**
     * Display "1" shows the top-right image and loads picUrl; any other value hides it with GONE.
     * This is also the view that showSignGuide highlights.
     */
    @Subscribe
    fun onRtFloatEvent(event: RtFloatWrapper?) {
        if (event != null) {
            rtFloatBean = event.getmBean()
            if ("1" == event.getmBean().display) {
                val tm_top_right: ImageView = requireView().findViewById(R.id.home_image_top_right)
                tm_top_right.visibility = View.VISIBLE
                Glide.with(MyApplication.mappContext)
                        .load("" + event.getmBean().picUrl)
                        .into(
                                requireView().findViewById<ImageView>(R.id.home_image_top_right)
                        )
            } else {
                val tm_top_right: ImageView = requireView().findViewById(R.id.home_image_top_right)
                tm_top_right.visibility = View.GONE
            }
        }
    }


    /**
     * A null event clears scrollHotQueries and adds nothing. Each event appends one TextView per
     * query to the flipper without removing earlier children, then starts flipping.
     */
    @Subscribe
    fun onScrollHotQueryEvent(event: ScrollHotQueryList?) {
        scrollHotQueries = event?.getmDatas()
        val hotQueryFlipper = view?.findViewById<ViewFlipper>(R.id.home_tool_bar_search_view_flipper)
        if (scrollHotQueries != null) {
            // Any exception in the loop, including from a null flipper when there is no view, ends
            // the batch silently; views already added stay in the flipper.
            try {
                for (i in scrollHotQueries!!.indices) {
                    val queriesBean = scrollHotQueries!![i]
                    val newTextView = TextView(context)
                    newTextView.text = "" + queriesBean.title
                    // The index stored as tag is how ScrollQueryClickListener finds the tapped
                    // query: tag "2" selects list[2].
                    newTextView.tag = "" + i
                    newTextView.maxLines = 1
                    newTextView.ellipsize = TextUtils.TruncateAt.END
                    newTextView.setBackgroundColor(Color.parseColor("#F5F6F8"))
                    newTextView.setPadding(10, 10, 10, 10)
                    newTextView.setTextColor(Color.parseColor("#999999"))
                    newTextView.textSize = 14f
                    val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                    lp.gravity = Gravity.CENTER_VERTICAL
                    newTextView.layoutParams = lp
                    newTextView.gravity = Gravity.CENTER_VERTICAL
                    // Every child gets a listener holding the whole list; the tag picks the entry.
                    newTextView.setOnClickListener(ScrollQueryClickListener(scrollHotQueries!!, this))
                    hotQueryFlipper!!.addView(newTextView)
                }
                hotQueryFlipper!!.startFlipping()
            } catch (e: Exception) {

            }

        }
    }

    /**
     * Runs once per created view: shows the search toolbar, hides the video toolbar, attaches the
     * click listeners, then starts loading categories. The listeners read the bean fields at tap
     * time, so events that arrive after this point still take effect.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setStatusBar(requireView().findViewById(R.id.home_fill_statue_bar_view))

        val toolBarHomeLayout = requireView().findViewById<LinearLayout>(R.id.tool_bar_search_home)
        if (toolBarHomeLayout != null) {
            toolBarHomeLayout.visibility = View.VISIBLE
        }

        val toolBarHomeVideoLayout = requireView().findViewById<LinearLayout>(R.id.tool_bar_video_home)
        if (toolBarHomeVideoLayout != null) {
            toolBarHomeVideoLayout.visibility = View.GONE
        }

        val homeNewUserTxLayout = requireView().findViewById<LinearLayout>(R.id.home_new_user_tx_layout)
        if (homeNewUserTxLayout != null) {
            homeNewUserTxLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Opens the web view only with a non-empty URL and an activity that is not
                    // finishing; before the first new-user event the tap is ignored.
                    if (("" != newUserUrl) && (activity != null) && !activity!!.isFinishing) {
                        IntentNavigator.instance.openDoWebView(activity!!, newUserUrl)
                    }
                }
            })
        }

        val imageArtTypeMore = requireView().findViewById<ImageView>(R.id.home_image_art_type_more)
        if (imageArtTypeMore != null) {
            imageArtTypeMore.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    showArtTypeMorePopup()
                }
            })
        }

        val homeImageTopImpArt = requireView().findViewById<ImageView>(R.id.home_image_top_imp_art)
        if (homeImageTopImpArt != null) {
            homeImageTopImpArt.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Opens the article upload screen, not a link from the bean, and only once an
                    // ImpArtWrapper event has set impArtBean.
                    if (impArtBean != null) {
                        IntentNavigator.instance.openArticleUpload(activity!!)
                    }
                }
            })
        }

        val rbFloatImage = requireView().findViewById<ImageView>(R.id.home_content_rb_float_image)
        if (rbFloatImage != null) {
            rbFloatImage.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (activity == null || activity!!.isFinishing) {
                        return
                    }
                    if (rbFloatBean != null) {
                        // The "" + prefix turns the fields into Strings, so a null opttype becomes
                        // "null" and falls through to the else branch.
                        val newLinkUrl = "" + rbFloatBean!!.linkUrl
                        val newOpt = "" + rbFloatBean!!.opttype
                        // known opttype values switch the main tab, anything else opens the link
                        when (newOpt) {
                            "video" -> {
                                IntentNavigator.instance.openMainWithBtnId(activity!!, "1", true)
                            }
                            "task" -> {
                                IntentNavigator.instance.openMainWithBtnId(activity!!, "2", true)
                            }
                            "st" -> {
                                IntentNavigator.instance.openMainWithBtnId(activity!!, "4", true)
                            }
                            "me" -> {
                                IntentNavigator.instance.openMainWithBtnId(activity!!, "3", true)
                            }
                            "home" -> {
                                IntentNavigator.instance.openMainWithBtnId(activity!!, "0", true)
                            }
                            else -> {
                                if ("" != newLinkUrl) {
                                    IntentNavigator.instance.openDoWebView(activity!!, newLinkUrl)
                                }
                            }

                        }
                    }
                }
            })
        }
        val ivTopLeft = requireView().findViewById<CircleImageView>(R.id.home_image_top_left)
        if (ivTopLeft != null) {
            ivTopLeft.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (activity == null || activity!!.isFinishing) {
                        return
                    }
                    // Same dispatch as the right-bottom image: video, task, st, me and home switch
                    // to main tabs "1", "2", "4", "3" and "0", and any other opttype opens linkUrl
                    // when it is non-empty.
                    if (ltFloatBean != null) {
                        val newLinkUrl = "" + ltFloatBean!!.linkUrl
                        val newOpt = "" + ltFloatBean!!.opttype
                        when (newOpt) {
                            "video" -> {
                                IntentNavigator.instance.openMainWithBtnId(activity!!, "1", true)
                            }
                            "task" -> {
                                IntentNavigator.instance.openMainWithBtnId(activity!!, "2", true)
                            }
                            "st" -> {
                                IntentNavigator.instance.openMainWithBtnId(activity!!, "4", true)
                            }
                            "me" -> {
                                IntentNavigator.instance.openMainWithBtnId(activity!!, "3", true)
                            }
                            "home" -> {
                                IntentNavigator.instance.openMainWithBtnId(activity!!, "0", true)
                            }
                            else -> {
                                if ("" != newLinkUrl) {
                                    IntentNavigator.instance.openDoWebView(activity!!, newLinkUrl)
                                }

                            }

                        }
                    }
                }
            })
        }
        val ivTopRight = requireView().findViewById<ImageView>(R.id.home_image_top_right)
        if (ivTopRight != null) {
            ivTopRight.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (activity == null || activity!!.isFinishing) {
                        return
                    }
                    // Identical dispatch to the other two floating images, driven by rtFloatBean.
                    if (rtFloatBean != null) {
                        val newLinkUrl = "" + rtFloatBean!!.linkUrl
                        val newOpt = "" + rtFloatBean!!.opttype
                        when (newOpt) {
                            "video" -> {
                                IntentNavigator.instance.openMainWithBtnId(activity!!, "1", true)
                            }
                            "task" -> {
                                IntentNavigator.instance.openMainWithBtnId(activity!!, "2", true)
                            }
                            "st" -> {
                                IntentNavigator.instance.openMainWithBtnId(activity!!, "4", true)
                            }
                            "me" -> {
                                IntentNavigator.instance.openMainWithBtnId(activity!!, "3", true)
                            }
                            "home" -> {
                                IntentNavigator.instance.openMainWithBtnId(activity!!, "0", true)
                            }
                            else -> {
                                if ("" != newLinkUrl) {
                                    IntentNavigator.instance.openDoWebView(activity!!, newLinkUrl)
                                }

                            }

                        }
                    }

                }
            })
        }

        initData()
    }

    /**
     * Only starts the category request; setupArtTypePager runs later from the response callback.
     */
    fun initData() {
        requestArtTypes()
    }

    /**
     * Stores event.signBean, even null, then acts only if it is non-null. "sign" only sets the
     * flag so onResume shows the guide. "sign_close" shows it at once when the fragment is
     * visible; otherwise it sets the flag and opens the main screen with id "0". Other types
     * change nothing but signBean.
     */
    @Subscribe
    fun updateSignGuideStatus(event: SignTypeHolder?) {
        mPrint(this, "TAG", "收到了显示签到的引导.. : ${event?.type}")
        mPrint(this, "TAG", "收到了显示签到的引导.. : ${event?.signBean}")
        if (event != null) {
            signBean = event.signBean
            if (signBean != null) {
                if ("sign" == event.type) {
                    mPrint(this, logTag, "收到了可以刷新 显示签到引导的状态消息...")
                    signGuideVisible = true
                } else if ("sign_close" == event.type) {
                    if (!this.isVisible) {
                        signGuideVisible = true
                        if (activity != null && !activity!!.isFinishing) {
                            IntentNavigator.instance.openMainWithBtnId(activity!!, "0", true)
                        }
                    } else {
                        showSignGuide(signBean)
                    }
                }
            }
        }
    }

    /**
     * Nested class holding the list and the fragment; it forwards the tapped view's tag, the query
     * index written in onScrollHotQueryEvent, to showUserTaskDialog.
     */
    class ScrollQueryClickListener
    internal constructor(
            private val list: List<BottomMenuDataResponse.DatasBean.ScrollHotQueryBean>,
            private val fragment: HomeFragment
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            fragment.showUserTaskDialog(v.tag.toString(), list)
        }
    }

    /**
     * Builds one-entry argument lists for NewUserTaskDialog from the tapped query and adds the
     * dialog through childFragmentManager. An index at or beyond list.size is ignored, e.g. tag
     * "3" on a three-item list.
     */
    private fun showUserTaskDialog(indexTag: String, list: List<BottomMenuDataResponse.DatasBean.ScrollHotQueryBean>) {
        // toInt runs outside the try, so a tag that is not a number throws here; tags set in
        // onScrollHotQueryEvent are always digits.
        val cur_pos = indexTag.toInt()
        if (list.size > cur_pos) {
            try {
                if (activity != null && !activity!!.isFinishing) {
                    val newUseDialog = NewUserTaskDialog()
                    val taskDialogBundle = Bundle()
                    val picList = ArrayList<String>()
                    picList.add("" + list[cur_pos].url)
                    val linkList = ArrayList<String>()
                    linkList.add("" + list[cur_pos].linkUrl)
                    val titleList = ArrayList<String>()
                    titleList.add("")
                    val optList = ArrayList<String>()
                    optList.add("" + list[cur_pos].opttype)
                    // "linkList" gets linkUrl, "picList" gets url, and "titleList" gets a single
                    // empty string. Each list holds exactly one entry, and taskType is fixed at 1.
                    taskDialogBundle.putStringArrayList("linkList", linkList)
                    taskDialogBundle.putStringArrayList("picList", picList)
                    taskDialogBundle.putStringArrayList("titleList", titleList)
                    taskDialogBundle.putStringArrayList("optList", optList)
                    taskDialogBundle.putInt("taskType", 1)
                    newUseDialog.arguments = taskDialogBundle
                    val ft = childFragmentManager.beginTransaction()
                    ft.add(newUseDialog, "userTaskTSDialog")
                    // commitAllowingStateLoss lets the add go through even after the activity has
                    // saved its state, where commit would throw.
                    ft.commitAllowingStateLoss()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Clears signGuideVisible first so a following onResume does not show the guide again. Builds
     * one GuidePage that dims the screen, highlights the top-right image, fades in and out over
     * 600 ms and inflates layout_sign_guide_tips filled from signBean, where a null field shows as
     * "null".
     */
    private fun showSignGuide(signBean: BottomMenuDataResponse.DatasBean.GuideBean.SignBean?) {
        this.signGuideVisible = false
        val fadeIn = AlphaAnimation(0f, 1f)
        fadeIn.duration = 600
        // fillAfter keeps the final alpha once the animation ends instead of snapping back to the
        // start value.
        fadeIn.fillAfter = true

        val fadeOut = AlphaAnimation(1f, 0f)
        fadeOut.duration = 600
        fadeOut.fillAfter = true
        val topRightImage = view?.findViewById<ImageView>(R.id.home_image_top_right)
        val guidePage = GuidePage
                .newInstance()
                .addHighLight(topRightImage)
                .setBackgroundColor(Color.parseColor("#50000000"))
                .setEnterAnimation(fadeIn)
                .setExitAnimation(fadeOut)
                .setLayoutRes(R.layout.layout_sign_guide_tips)
                .setEverywhereCancelable(true)
                .setOnLayoutInflatedListener(object : OnLayoutInflatedListener {
                    override fun onLayoutInflated(view: View?, controller: Controller?) {
                        if (view != null) {
                            val signContentText = view.findViewById<TextView>(R.id.sign_content)
                            val signTipText = view.findViewById<TextView>(R.id.sign_tip)
                            val signBtnText = view.findViewById<TextView>(R.id.btn_sign)
                            val signClose = view.findViewById<ImageView>(R.id.btn_sign_close)
                            signContentText.text = "" + signBean?.content
                            signTipText.text = "" + signBean?.tip
                            signBtnText.text = "" + signBean?.btn
                            // Both buttons call controller.remove(); the sign button then also
                            // opens the main screen with id "2", the same id the task opttype maps
                            // to.
                            signClose.setOnClickListener {
                                mPrint(this@HomeFragment, logTag, "引导关闭")
                                controller?.remove()
                            }
                            signBtnText.setOnClickListener {
                                mPrint(this@HomeFragment, logTag, "引导签到")
                                controller?.remove()
                                if ((activity != null) && !activity!!.isFinishing) {
                                    IntentNavigator.instance.openMainWithBtnId(activity!!, "2", true)
                                }
                            }
                        }
                    }
                })
        // alwaysShow(true) makes NewbieGuide show the page every time rather than once per label,
        // so each sign event can display it again.
        NewbieGuide.with(this)
                .setLabel("home_sing_guide")
                .addGuidePage(guidePage)
                .alwaysShow(true)
                .setOnGuideChangedListener(object : OnGuideChangedListener {
                    override fun onShowed(controller: Controller?) {
                        mPrint(this@HomeFragment, logTag, "引导 显示了")
                    }

                    override fun onRemoved(controller: Controller?) {
                        mPrint(this@HomeFragment, logTag, "引导 移除了")
                    }

                })
                .show()
    }

    private fun getUserId(): String {
        return userIdLazy
    }

    private fun getMenuVersion(): String {
        return menuVersionLazy
    }

    /**
     * Needs artTypes already set. Gives the ViewPager a TabFragmentPageAdapter over artTypes
     * through childFragmentManager, builds one scaled title per category, binds indicator and
     * pager, then selects page 0. Returns early when the fragment is not attached, since
     * childFragmentManager and context are not usable then.
     */
    private fun setupArtTypePager() {
        try {
            if (!this.isAdded) {
                return
            }
            val fragmentAdapter = TabFragmentPageAdapter(childFragmentManager, artTypes, 0)
            val homeViewPager = view?.findViewById<ViewPager>(R.id.home_vp_art_content)
            if (homeViewPager != null) {
                homeViewPager.adapter = fragmentAdapter
            }
            val commonNavigator = CommonNavigator(context)
            commonNavigator.adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return artTypes.size
                }

                override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                    val badgePagerTitleView = ScaleTransitionPagerTitleView(this@HomeFragment.context)
                    badgePagerTitleView.setNormalColor(Color.parseColor("#999999"))
                    badgePagerTitleView.setSelectedColor(Color.parseColor("#000000"))
                    // index comes from the navigator and stays below artTypes.size because
                    // getCount reports that size.
                    badgePagerTitleView.text = "" + artTypes[index].art_typename
                    badgePagerTitleView.setPadding(25, 0, 25, 0)
                    badgePagerTitleView.textSize = 18f
                    // Tapping a title moves the pager to that index; the bound indicator follows
                    // through ViewPagerHelper.
                    badgePagerTitleView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            val vp = view?.findViewById<ViewPager>(R.id.home_vp_art_content)
                            vp?.currentItem = index
                        }
                    })
                    return badgePagerTitleView
                }

                override fun getIndicator(context: Context?): IPagerIndicator {
                    val indicator = LinePagerIndicator(context)
                    indicator.setColors(Color.parseColor("#FE6F61"))
                    indicator.lineHeight = 10f
                    indicator.roundRadius = 6f
                    indicator.mode = LinePagerIndicator.MODE_EXACTLY
                    return indicator
                }
            }
            val magicIndicator = view?.findViewById<MagicIndicator>(R.id.home_mi_art_type)
            if (magicIndicator != null) {
                magicIndicator.navigator = commonNavigator
            }
            // bind forwards the pager's scroll and selection callbacks to the indicator so both
            // move together.
            ViewPagerHelper.bind(
                    view?.findViewById<MagicIndicator>(R.id.home_mi_art_type),
                    view?.findViewById<ViewPager>(R.id.home_vp_art_content)
            )
            val vpContent = view?.findViewById<ViewPager>(R.id.home_vp_art_content)
            if (vpContent != null) {
                // Resets pager and indicator to the first category each time the categories are
                // rebuilt.
                vpContent.setCurrentItem(0, true)
            }
            val miArtType = view?.findViewById<MagicIndicator>(R.id.home_mi_art_type)
            if (miArtType != null) {
                miArtType.onPageSelected(0)
            }
        } catch (e: Exception) {
            // Any failure while wiring is only printed; views set before the failure keep their
            // new state.
            e.printStackTrace()
        }
    }

    /**
     * Sends the user id wrapped in BaseRequest as JSON with AppConfig.OPT_ART_TYPE, applies
     * NetworkScheduler.compose() and handles the result in the ApiResponse callbacks, which update
     * artTypes and the pager.
     */
    private fun requestArtTypes() {
        val userId = getUserId()
        val baseRequest = BaseRequest(ArticleVideoTypeRequest(userId))
        val jsonStr = Gson().toJson(baseRequest)
        ApiHttpClient.getInstance().apiService
                .getArticleVideoTitleTypeData(AppConfig.OPT_ART_TYPE, jsonStr)
                .compose(NetworkScheduler.compose())
                .subscribe(object : ApiResponse<ArticleVideoTypeResponse>() {
                    override fun onReqSuccess(bean: ArticleVideoTypeResponse) {
                        // Only ret "ok" with non-null datas updates anything: the list is cached
                        // as JSON with the current menu version, becomes artTypes and drives
                        // setupArtTypePager. Other ret values toast return_msg and keep the old
                        // list; "ok" with null datas does nothing.
                        if (bean.ret == "ok") {
                            if (bean.datas != null) {
                                val articleTitleSaveToLocalData = Gson().toJson(bean.datas)
                                mPrint(this@HomeFragment, logTag, "测试本地保存[存进]文章标题::[mSaveToLocalData=$articleTitleSaveToLocalData]")
                                SharedPrefs.putString(MyApplication.mappContext, AppConfig.KEY_ART_TYPE_VERSION, getMenuVersion())
                                SharedPrefs.putString(MyApplication.mappContext, AppConfig.KEY_ART_TYPE_LIST, articleTitleSaveToLocalData)
                                artTypes = bean.datas
                                setupArtTypePager()
                            }
                        } else {
                            ToastUtils.showToast("" + bean.return_msg)
                        }
                    }

                    override fun onReqFailed(errMsg: String?) {
                        mPrint(this@HomeFragment, logTag, "onRequestArtTypeData::onReqFailed::[errMsg = $errMsg]")
                        // On failure the last cached list replaces artTypes; an empty or
                        // unreadable cache gives an empty list and a toast, otherwise the pager is
                        // built from the cached categories.
                        artTypes = loadCachedArtTypes()
                        if (artTypes.isEmpty()) {
                            ToastUtils.showToast("获取文章标题失败: $errMsg")
                        } else {
                            setupArtTypePager()
                        }
                    }

                    override fun onReqComplete() {}
                })
    }

    /**
     * Reads the JSON saved by a successful request. Returns an empty list when nothing is stored
     * or Gson fails to parse it, so the caller can test isEmpty.
     */
    private fun loadCachedArtTypes(): List<ArticleVideoTypeResponse.DatasBean> {
        var list: List<ArticleVideoTypeResponse.DatasBean> = ArrayList()
        try {
            val data = SharedPrefs.getString(MyApplication.mappContext, AppConfig.KEY_ART_TYPE_LIST, "")
            if (data != "") {
                // The TypeToken subclass keeps the generic element type that a plain class literal
                // would lose to erasure, so Gson builds DatasBean objects.
                val type = object : TypeToken<List<ArticleVideoTypeResponse.DatasBean>>() {}.type
                list = Gson().fromJson(data, type)
                return list
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return list

    }

    /**
     * Inflates a four-column grid and shows it as a focusable, full-width popup just below the
     * category indicator, then fills it. The popup opens before the isNotEmpty check, so with no
     * categories it appears empty beside the error toast.
     */
    private fun showArtTypeMorePopup() {
        val inflate = LayoutInflater.from(context).inflate(R.layout.popup_art_more_type_more, null)
        val v_recycler_view = inflate.findViewById<RecyclerView>(R.id.art_more_type_recycler_view)
        v_recycler_view.layoutManager = GridLayoutManager(context, 4)
        val popupWindow = PopupWindow(context)
        popupWindow.contentView = inflate
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(context?.resources?.getDrawable(android.R.color.white))
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.isTouchable = true

        popupWindow.showAsDropDown(requireView().findViewById(R.id.home_mi_art_type), 0, 0)
        if (artTypes.isNotEmpty()) {
            val artTypeMorePopAdapter = ArtTypeMorePopAdapter(context, artTypes)
            artTypeMorePopAdapter.setListener(object : RecyclerViewClickListener {
                // position indexes the same artTypes list as the pager pages. The indicator gets
                // onPageSelected and onPageScrolled at offset 0 so its line lands on the item,
                // then the pager jumps there without smooth scrolling.
                override fun onRecyclerViewClick(view: View, position: Int) {
                    popupWindow.dismiss()
                    val magicIndicator = this@HomeFragment.view?.findViewById<MagicIndicator>(R.id.home_mi_art_type)
                    if (magicIndicator != null) {
                        magicIndicator.onPageSelected(position)
                    }
                    val magicIndicator2 = this@HomeFragment.view?.findViewById<MagicIndicator>(R.id.home_mi_art_type)
                    if (magicIndicator2 != null) {
                        magicIndicator2.onPageScrolled(position, 0f, 0)
                    }
                    val vpContent = this@HomeFragment.view?.findViewById<ViewPager>(R.id.home_vp_art_content)
                    if (vpContent != null) {
                        vpContent.setCurrentItem(position, false)
                    }
                }
            })
            v_recycler_view.adapter = artTypeMorePopAdapter
        } else {
            ToastUtils.showToast("获取文章分类失败")
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showTopGuideView(event: TopGuideState) {
    }
}
