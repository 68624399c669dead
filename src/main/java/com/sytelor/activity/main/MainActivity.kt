/*
 * Hosts five tab fragments in one container, swapping them by hiding the visible fragment and
 * showing or creating the target, with the class name used as its fragment tag. onInitView builds
 * the device-info and installed-market strings and registers with EventBus. onInitData uploads
 * device info (after READ_PHONE_STATE is granted on API 23+) and requests the bottom-menu data.
 * That response is kept in menuData, partly written to SharedPrefs, re-posted as EventBus events
 * for other subscribers, and used to pick one update, sign, guide or task dialog. Other
 * subscribers handle exit, logout, sign-share and reward events; a sign-success flag set by one
 * event is consumed by the next onResume to send the sign-share billing request. tabIndex and
 * currentFragment must move together on every path that switches tabs.
 */
package com.sytelor.activity.main

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.webkit.CookieManager
import android.widget.Toast

import app.model.BlankBean
import app.model.RefreshEvent
import app.model.EventUserSignSuc
import app.model.FinalStubBean
import app.model.ImpArtWrapper
import app.model.LtFloatWrapper
import app.model.EventNewUserTxEntity
import app.model.NoDataBean
import app.model.RbFloatWrapper
import app.model.RtFloatWrapper
import app.model.ScrollHotQueryList
import app.model.ShareInfo
import app.model.EventShowRewardDialog
import app.model.StubBean
import app.model.TopGuideState
import app.model.EventUserSignShareEntity
import app.util.AppConfig
import app.util.AppInfoReader
import app.util.CacheCleaner
import app.util.DeviceInfoUploader
import app.util.IntentNavigator
import app.util.MarketUtil
import app.util.SharedPrefs
import app.util.ToastUtils

import com.bumptech.glide.Glide
import com.sytelor.R
import com.sytelor.activity.fragment.HomeFragment
import com.sytelor.activity.fragment.MineFragment
import com.sytelor.activity.fragment.QuestFragment
import com.sytelor.activity.fragment.ShouTuFragment
import com.sytelor.activity.fragment.V2SmallVideoFragment
import com.sytelor.base.BaseActivity
import com.sytelor.base.BaseFragment
import com.sytelor.base.BaseRequest
import com.sytelor.base.MyApplication
import com.sytelor.net.client.ApiHttpClient
import com.sytelor.net.client.ApiResponse
import com.sytelor.net.client.NetworkScheduler
import com.sytelor.net.request.BottomMenuRequest
import com.sytelor.net.request.MineInfoRequest
import com.sytelor.net.response.BottomMenuDataResponse
import com.sytelor.net.response.UserSignSucResponse
import com.sytelor.widget.ExitAppDialog
import com.sytelor.widget.NewUserTaskDialog
import com.sytelor.widget.NewUserTaskRewardDialog
import com.sytelor.widget.PassNewUserDialog
import com.sytelor.widget.UpdateAppDialog
import com.sytelor.widget.UserSignDialog
import com.sytelor.widget.UserSignShareDialog
import com.google.gson.Gson
import com.sdk.xiangzi.core.impl.XzTbsCoreImpl

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe


import org.greenrobot.eventbus.ThreadMode

import java.io.Serializable
import java.util.ArrayList

/**
 *  app 主页
 */
class MainActivity : BaseActivity(), View.OnClickListener {

    /**
     * The fragment now visible in main_fragment_container. switchFragment hides it before showing
     * the next one, so it must always point at the shown fragment or two fragments end up visible
     * at once.
     */
    private var currentFragment: BaseFragment? = null
    /**
     * Time in ms of the last back press that only showed the toast. It starts at 0, so the first
     * press is always more than 1000 ms after it and never exits.
     */
    private var lastBackPressTime = 0L
    /**
     * 0 to 3 for the four side tabs and 4 for the center tab. onClick compares it to choose
     * between switching and refreshing, and updateTabs styles the bar from it.
     */
    private var tabIndex: Int = 0

    /**
     * Set by onUserSignSuc and read and cleared in onResume, so each sign event triggers at most
     * one billing request.
     */
    private var signSucceeded: Boolean = false//签到成功了
    /**
     * Stays null until the first successful bottom-menu response. Until then center-tab clicks are
     * ignored and passNewUserDilaog adds no signBean.
     */
    private var menuData: BottomMenuDataResponse.DatasBean? = null
    /**
     * Held while the exit dialog exists. onKeyDown creates a new one only after
     * exitAppDialogDismiss sets this back to null.
     */
    private var exitAppDialog: ExitAppDialog? = null
    private val TAG: String = "MainActivity"

    /**
     * Read once on first access and then cached by lazy, so later requests reuse this value even
     * if the stored username changes.
     */
    private val openId by lazy {
        AppInfoReader.getUsername()
    }
    /**
     * Filled only in onInitView. requestBottomMenu sends whatever this field and deviceInfo hold
     * when it runs, which is empty strings if it runs earlier.
     */
    private var appMarketList: String = ""
    private var deviceInfo: String = ""

    // Views of activity_main.xml
    private val main_image_tab1: android.widget.ImageView get() = findViewById(R.id.main_image_tab1)!!
    /**
     * Each of these getters calls findViewById on every access instead of caching. The !! throws
     * if the id is missing or the content view is not yet set.
     */
    private val main_image_tab2: android.widget.ImageView get() = findViewById(R.id.main_image_tab2)!!
    private val main_image_tab3: android.widget.ImageView get() = findViewById(R.id.main_image_tab3)!!
    private val main_image_tab4: android.widget.ImageView get() = findViewById(R.id.main_image_tab4)!!
    private val main_ll_tab1: android.widget.LinearLayout get() = findViewById(R.id.main_ll_tab1)!!
    private val main_ll_tab2: android.widget.LinearLayout get() = findViewById(R.id.main_ll_tab2)!!
    private val main_ll_tab3: android.widget.LinearLayout get() = findViewById(R.id.main_ll_tab3)!!
    private val main_ll_tab4: android.widget.LinearLayout get() = findViewById(R.id.main_ll_tab4)!!
    /**
     * Declared as an ImageView, unlike the other main_ll_ views, because Glide loads the
     * highlighted menu entry's picture straight into it.
     */
    private val main_ll_tab_center: android.widget.ImageView get() = findViewById(R.id.main_ll_tab_center)!!
    private val main_text_tab1: android.widget.TextView get() = findViewById(R.id.main_text_tab1)!!
    private val main_text_tab2: android.widget.TextView get() = findViewById(R.id.main_text_tab2)!!
    private val main_text_tab3: android.widget.TextView get() = findViewById(R.id.main_text_tab3)!!
    private val main_text_tab4: android.widget.TextView get() = findViewById(R.id.main_text_tab4)!!

    //请求底部菜单数据
    private fun requestBottomMenu() {
        // The request object is wrapped in BaseRequest and serialized with Gson. It goes out as a
        // JSON string together with the AppConfig.OPT_BOTTOM_MENU operation code.
        val bottomMenuRequest = BottomMenuRequest(openId, appMarketList, deviceInfo)
        val baseRequest = BaseRequest(bottomMenuRequest)
        val json = Gson().toJson(baseRequest)
        val apiHttpClient = ApiHttpClient.getInstance()
        // onReqSuccess below updates main_ll_tab_center directly, and Android allows view changes
        // only on the main thread.
        apiHttpClient.apiService
                .getBottomMenuData(AppConfig.OPT_BOTTOM_MENU, json)
                .compose(NetworkScheduler.compose())
                .subscribe(object : ApiResponse<BottomMenuDataResponse>() {
                    // A null result, a ret other than "ok", or null datas only logs, leaving
                    // menuData, the prefs and the center tab as they were.
                    override fun onReqSuccess(result: BottomMenuDataResponse?) {

                        if (result != null) {
                            if ("ok" == result.ret) {
                                if (result.datas != null) {
                                    menuData = result.datas
                                    val artmenu = menuData?.artVidMenuVersion
                                    // Saves the menu version to SharedPrefs for readers elsewhere
                                    // in the app.
                                    SharedPrefs.put(MyApplication.mappContext, AppConfig.KEY_ART_VID_MENU_VERSION, artmenu)
                                   //飘窗
                                    if (result.datas.rbFloat != null) {
                                        // rbFloat is posted only while the activity is not
                                        // finishing and display, turned into text, equals "1".
                                        // Both a number 1 and the string "1" pass, and a null
                                        // display becomes "null" and does not.
                                        if(!isFinishing){
                                        if ("" + result.datas.rbFloat.display == "1") {
                                            EventBus.getDefault().post(RbFloatWrapper(result.datas.rbFloat))
                                        }
                                        }
                                    }
                                    //重要文章浮窗
                                    if (result.datas.impArt != null) {
                                        // MainActivity has no subscriber for these wrapper types,
                                        // so only other registered objects get them. The posts are
                                        // not sticky, so a subscriber registered later misses
                                        // them.
                                        EventBus.getDefault().post(ImpArtWrapper(result.datas.impArt))
                                    }
                                    //右侧飘窗
                                    if (result.datas.rtFloat != null) {
                                        EventBus.getDefault().post(RtFloatWrapper(result.datas.rtFloat))
                                    }
                                    //左侧飘窗
                                    if (result.datas.ltFloat != null) {
                                        EventBus.getDefault().post(LtFloatWrapper(result.datas.ltFloat))
                                    }
                                    // Runs before the ctrl switches and tab URLs below are saved.
                                    // Its dialogs are posted with 1200–1500 ms delays, except the
                                    // guide dialog, which shows at once.
                                    handleMenuData(result.datas)
                                    //热点查询
                                    val hotList = result.datas.scrollHotQuery
                                    if (hotList != null) {
                                        // Posted only when the list is non-null. An empty list is
                                        // still posted.
                                        EventBus.getDefault().post(ScrollHotQueryList(hotList))
                                    }

                                    if (result.datas.tx != null) {
                                        // The three tx fields are passed through unchanged, nulls
                                        // included.
                                        EventBus.getDefault().post(EventNewUserTxEntity(result.datas.tx.tipMsg, result.datas.tx.linkUrl, result.datas.tx.tipBtn))
                                    }
                                    if (1 == result.datas.topGuide) {
                                        // Posted only when topGuide is exactly 1. Any other value
                                        // posts nothing, so no "off" state is ever sent from here.
                                        EventBus.getDefault().post(TopGuideState(result.datas.topGuide))
                                    }
                                    //控制开关
                                    if (result.datas.ctrl != null) {
                                        //获取搜索开关
                                        if (result.datas.ctrl.search != null) {

                                            // The switches are stored as text through toString(),
                                            // so whatever reads these keys must compare strings.
                                            SharedPrefs.put(MyApplication.mappContext,
                                                    AppConfig.KEY_SEARCH_SWITCH, result.datas.ctrl.search.toString())
                                        }
                                        if (result.datas.ctrl.comment != null) {
                                            SharedPrefs.put(MyApplication.mappContext,
                                                    AppConfig.KEY_COMMENT_SWITCH, result.datas.ctrl.comment.toString())
                                        }
                                        if (result.datas.ctrl.exitPopup != null) {
                                            // exitPopupFlag keeps its previous value (initially
                                            // "0") when exitPopup is absent. Until a response sets
                                            // it, back presses use the double-press path.
                                            exitPopupFlag = result.datas.ctrl.exitPopup.toString()
                                        }

                                    }
                                    //用于缓存进去
                                    if (result.datas.cacheArtType != null) {
                                        // An empty list is skipped, so any list stored by an
                                        // earlier response stays in MyApplication.
                                        if (result.datas.cacheArtType.size > 0) {
                                            MyApplication.Companion.setCacheArtType(result.datas.cacheArtType)
                                        }
                                    }
                                    // menuData was just set to result.datas, which was checked
                                    // non-null above, so the !! cannot fail here.
                                    if (menuData!!.menu != null) {
                                        if (menuData!!.menu.list != null) {
                                            if (menuData!!.menu.list.size > 2) {
                                                // Needs at least three entries. Entry index 2 is the
                                                // quest tab, and its url is stored under
                                                // KEY_QUEST_URL.
                                                val questUrl = (menuData!!.menu.list[2] as BottomMenuDataResponse.DatasBean.MenuBean.MenuInfoBean).url
                                                mPrint(this@MainActivity, TAG, "mLoadUrl  = questUrl = $questUrl")
                                                SharedPrefs.put(MyApplication.mappContext, AppConfig.KEY_QUEST_URL, questUrl.toString())
                                            }
                                        }
                                        // With highlight 1 and highlightIndex inside the list, the
                                        // center tab is shown with that entry's bpic and its url
                                        // is saved. For example, with 5 entries, index 4 shows the
                                        // tab and index 5 hides it. Any other case hides the tab.
                                        val highLight = menuData!!.menu.highlight
                                        val highIndex = menuData!!.menu.highlightIndex
                                        if (highLight == 1) {
                                            if (menuData!!.menu.list != null) {
                                                if (menuData!!.menu.list.size > highIndex) {
                                                    val highUrl = (menuData!!.menu.list[highIndex] as BottomMenuDataResponse.DatasBean.MenuBean.MenuInfoBean).url
                                                    SharedPrefs.put(MyApplication.mappContext, AppConfig.KEY_SHOU_TU_URL, highUrl)
                                                    main_ll_tab_center.visibility = View.VISIBLE
                                                    // Loads with the application context, so Glide ties
                                                    // the request to the application's lifecycle rather
                                                    // than this activity's.
                                                    Glide.with(MyApplication.mappContext)
                                                            .load((menuData!!.menu.list[highIndex] as BottomMenuDataResponse.DatasBean.MenuBean.MenuInfoBean).bpic)
                                                            .into(main_ll_tab_center)
                                                } else {
                                                    main_ll_tab_center.visibility = View.GONE
                                                }
                                            } else {
                                                main_ll_tab_center.visibility = View.GONE
                                            }
                                        } else {
                                            main_ll_tab_center.visibility = View.GONE
                                        }
                                    }
                                } else {
                                    mPrint(this@MainActivity, TAG, "onRequestBottomMenuData::data = null")
                                }
                            } else {
                                mPrint(this@MainActivity, TAG, "onRequestBottomMenuData::ret = fail")
                            }
                        } else {
                            mPrint(this@MainActivity, TAG, "onRequestBottomMenuData::result = null")
                        }
                    }

                    override fun onReqFailed(errorMsg: String?) {
                        // On failure only a toast is shown. menuData stays as it was, so before a
                        // first success the center tab does nothing.
                        Toast.makeText(this@MainActivity, "获取数据失败:" + errorMsg, Toast.LENGTH_SHORT).show()

                    }

                    override fun onReqComplete() {

                    }

                })
    }

    //签到分享之后请求计费的接口
    private fun requestUserSignInfo() {
        // Uses the same BaseRequest and Gson envelope as the bottom-menu request, carrying only
        // openId.
        val mineInfoRequest = MineInfoRequest(openId)
        val baseRequest = BaseRequest(mineInfoRequest)
        val json = Gson().toJson(baseRequest)
        val apiHttpClient = ApiHttpClient.getInstance()
        apiHttpClient.apiService
                .userSignShareJifeiData(AppConfig.OPT_SIGN_SHARE_JIFEI, json)
                .compose(NetworkScheduler.compose())
                .subscribe(object : ApiResponse<UserSignSucResponse>() {
                    override fun onReqSuccess(result: UserSignSucResponse?) {
                        if (result != null) {
                            if ("ok" == result.ret) {
                                // The "" + turns a null datas into the text "null" before it
                                // reaches addJifeiView.
                                addJifeiView("" + result.datas)
                            } else {
                                // A non-"ok" ret shows the server's return_msg. A null result and
                                // a network failure show the contact-support text instead.
                                ToastUtils.showToast("计费失败:" + result.return_msg)
                            }
                        } else {
                            ToastUtils.showToast("计费失败:请联系客服")
                        }
                    }

                    override fun onReqFailed(errorMsg: String?) {
                        ToastUtils.showToast("计费失败:请联系客服:" + errorMsg)

                    }

                    override fun onReqComplete() {

                    }

                })
    }


    @Subscribe
    fun exitApp(event: NoDataBean) {
        // Any NoDataBean posted on the bus ends the process at once through System.exit(0).
        System.exit(0)
    }


    @Subscribe
    fun exitAppDialogDismiss(event: BlankBean) {
        // Without this event exitAppDialog stays non-null, and every later back press only
        // dismisses it or returns true without showing a new one.
        exitAppDialog = null
    }

    override fun onClick(v: View?) {
        // Tapping a tab that is not selected switches to its fragment. Tapping the already
        // selected tab keeps the fragment, plays the bounce and passes a RefreshEvent with the
        // tab's name to EventBus.getDefault().post.
        when (v?.id) {
            R.id.main_ll_tab1 -> {
                if (tabIndex != 0) {
                    tabIndex = 0
                    // tabIndex must be set before switchFragment, because that method calls
                    // updateTabs(tabIndex) itself when the fragment already exists.
                    switchFragment(HomeFragment::class.java.name)
                    updateTabs(tabIndex)
                } else {
                    // Repeat taps on tabs 1 and 2 spin and pulse the icon. Tabs 3, 4 and the
                    // center only pulse.
                    playBounceRotate(main_image_tab1)
                    EventBus.getDefault().post(RefreshEvent("article"))
                }
            }
            R.id.main_ll_tab2 -> {
                if (tabIndex != 1) {
                    tabIndex = 1
                    switchFragment(V2SmallVideoFragment::class.java.name)
                    updateTabs(tabIndex)
                } else {
                    playBounceRotate(main_image_tab2)
                    EventBus.getDefault().post(RefreshEvent("video"))

                }
            }
            R.id.main_ll_tab3 -> {
                if (tabIndex != 2) {
                    tabIndex = 2
                    switchFragment(QuestFragment::class.java.name)
                    updateTabs(tabIndex)
                } else {
                    playBounceAnimation(main_image_tab3)
                    EventBus.getDefault().post(RefreshEvent("quest"))
                }

            }
            R.id.main_ll_tab4 -> {
                if (tabIndex != 3) {
                    tabIndex = 3
                    switchFragment(MineFragment::class.java.name)
                    updateTabs(tabIndex)
                } else {
                    playBounceAnimation(main_image_tab4)
                    EventBus.getDefault().post(RefreshEvent("mine"))

                }
            }
            R.id.main_ll_tab_center -> {
                // Clicks are ignored until a bottom-menu response has set menuData.
                if (menuData != null) {
                    if (tabIndex != 4) {
                        tabIndex = 4
                        switchFragment(ShouTuFragment::class.java.name)
                        updateTabs(tabIndex)
                    } else {
                        EventBus.getDefault().post(RefreshEvent("shoutu"))
                        playBounceAnimation(main_ll_tab_center)
                    }

                }

            }
            else -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            //判断是否已经注册
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }



        } catch (e: Exception) {

        }
    }

    //初始化数据
    override fun onInitData() {
        // On API 23+ READ_PHONE_STATE is requested at runtime with code 1024. The upload then
        // waits for onRequestPermissionsResult and is skipped if the permission is denied. Below
        // 23 it uploads at once.
        val permissionCheck = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        if (permissionCheck) {
            val permissions = listOf(Manifest.permission.READ_PHONE_STATE).toTypedArray()
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, 1024)
            } else {
                uploadDeviceInfo()
            }

        } else {
            uploadDeviceInfo()

        }
        // Sent at once, without waiting for the permission answer or the device-info upload.
        requestBottomMenu()

    }

    //初始化 view
    override fun onInitView() {
        initStatsBarWithFit(android.R.color.transparent, false)
        // updateTabs is not called here, and switchFragment calls it only for existing fragments,
        // so tab colors and icons at launch come from the layout.
        tabIndex = 0
        switchFragment(HomeFragment::class.java.name)
        // Head and tail joined by one comma, for example "A" and "B" give "A,B".
        deviceInfo = ToastUtils.getDeviceInfoHead() + ","
        deviceInfo += ToastUtils.getDeviceInfoTail()
        XzTbsCoreImpl.get().init(application, "bcb", AppInfoReader.getUsername())


        //应用市场
        var i = 0
        val list: ArrayList<String> = MarketUtil.getInstalledMarkets(MyApplication.mappContext)
        val sb = StringBuilder()
        // Joins the market names with commas and no trailing comma, for example [m1, m2] gives
        // "m1,m2". An empty list gives "". i tracks the position to find the last element.
        for (mtarget in list) {
            Log.i("AppStoreCommentDialog", "手机里安装的应用市场::$mtarget")

            if (i == list.size - 1) {
                sb.append(mtarget)
            } else {
                sb.append(mtarget).append(",")
            }
            i++;
        }
        appMarketList = sb.toString()
        Log.i("AppStoreCommentDialog", "appMarketStr = $appMarketList")

        // All five tabs share this activity's onClick, which tells them apart by view id.
        main_ll_tab1.setOnClickListener(this)
        main_ll_tab2.setOnClickListener(this)
        main_ll_tab3.setOnClickListener(this)
        main_ll_tab4.setOnClickListener(this)
        main_ll_tab_center.setOnClickListener(this)
        //注册EventBus
        try {
            //判断是否已经注册 防止多次注册
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: Exception) {
            mPrint(this, TAG, "EventBus已经注册了")
        }

    }

    @Subscribe
    fun onJsExit(event: StubBean) {
        // Order matters here: SharedPrefs.clear wipes everything, so the two logout markers must
        // be written after it or they would be erased.
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeSessionCookie()
        SharedPrefs.clear(MyApplication.mappContext)

        SharedPrefs.put(MyApplication.mappContext, AppConfig.KEY_LOGOUT_STATE, 1)
        SharedPrefs.put(MyApplication.mappContext, AppConfig.KEY_LOGOUT_FLAG, "1")

        // getDir with mode 0 gives the private "database" directory. CacheCleaner runs only when a
        // non-empty path is obtained.
        val path = getDir("database", 0)?.absolutePath ?: ""

        if (path != "") {
            CacheCleaner.clearAll(MyApplication.mappContext, path)
        }

        // Opens the login screen and finishes this activity after the local state has been wiped.
        IntentNavigator.instance.openLoginAndFinish(this)
    }

    /**
     * "1" means back shows ExitAppDialog. Any other value, including the default "0", means
     * double-press to exit.
     */
    private var exitPopupFlag = "0"


    // 退出弹框开关为 "1" 时显示退出弹框，否则连按两次返回键退出
    override fun onKeyDown(
            keyCode: Int,
            event: KeyEvent?
    ): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if ("1" == exitPopupFlag) {
                    mPrint(this, "ExitAppDialog", "需要显示退出弹框..")
                    // If a dialog exists, back dismisses it when showsDialog is true and consumes
                    // the key either way, so a second dialog is never stacked.
                    if (exitAppDialog != null) {
                        mPrint(this, "ExitAppDialog", "在显示了..")
                        if (exitAppDialog!!.showsDialog) {
                            exitAppDialog!!.dismissAllowingStateLoss()
                        }
                        return true
                    }
                    // The dialog is added as a fragment with commitAllowingStateLoss, which does
                    // not throw if the state has already been saved.
                    exitAppDialog = ExitAppDialog()
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.add(exitAppDialog!!, "mExitAppDialog")
                    transaction.commitAllowingStateLoss()
                    return true
                } else {
                    val currentTime = System.currentTimeMillis()
                    // Worked example: a press at 5000 ms stores 5000 and shows the toast. A press
                    // at 5800 (800 ≤ 1000) exits, while one at 6200 (1200) stores 6200 and shows
                    // the toast again.
                    if (currentTime - lastBackPressTime <= 1000) {
                        System.exit(0)
                        finish()
                        return super.onKeyDown(keyCode, event)
                    } else {
                        lastBackPressTime = currentTime
                        ToastUtils.showToast("在按一次退出")
                    }
                    return true
                }
            } catch (e: Exception) {
                // If anything in the dialog path throws, the same double-press rule applies, so
                // the user can still leave.
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastBackPressTime <= 1000) {
                    System.exit(0)
                    finish()
                    return super.onKeyDown(keyCode, event)
                } else {
                    lastBackPressTime = currentTime
                    ToastUtils.showToast("在按一次退出")
                }
                return true
            }
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event)
    }

    override fun onInflaterLayout(): Int {
        // The layout that holds main_fragment_container and all the tab views used by the getters
        // above.
        return R.layout.activity_main
    }

    /**
     * Turns off BaseActivity's swipe-back for this screen.
     */
    override fun isSupportSwipeBack(): Boolean {
        return false
    }


    override fun onStop() {
        super.onStop()
    }


    override fun onPause() {
        super.onPause()
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            // btnId "0" to "4" map to the same tabIndex values as the taps. A missing or unknown
            // value changes nothing. Unlike onClick, asking for the current tab re-runs
            // switchFragment instead of posting a RefreshEvent, and "4" switches even while the
            // center tab is hidden.
            val btnId = intent.getStringExtra("btnId")
            if (btnId != null) {
                when (btnId) {
                    "0" -> {
                        tabIndex = 0
                        switchFragment(HomeFragment::class.java.name)
                        updateTabs(tabIndex)
                    }
                    "1" -> {
                        tabIndex = 1
                        switchFragment(V2SmallVideoFragment::class.java.name)
                        updateTabs(tabIndex)
                    }
                    "2" -> {
                        tabIndex = 2
                        switchFragment(QuestFragment::class.java.name)
                        updateTabs(tabIndex)
                    }
                    "3" -> {
                        tabIndex = 3
                        switchFragment(MineFragment::class.java.name)
                        updateTabs(tabIndex)
                    }
                    "4" -> {
                        tabIndex = 4
                        switchFragment(ShouTuFragment::class.java.name)
                        updateTabs(tabIndex)
                    }
                }
            }
        }

    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Only code 1024 from onInitData is handled. Device info is uploaded only if
            // ToastUtils.isAllGranted accepts the results.
            1024 -> {
                //允许申请权限～～
                if (ToastUtils.isAllGranted(grantResults)) {
                    uploadDeviceInfo()
                }

            }
        }

    }

    override fun onResume() {
        super.onResume()

        // Consumes the flag set by onUserSignSuc, so coming back to this screen after a sign event
        // sends exactly one billing request.
        if (signSucceeded) {
            mPrint(this, "哈哈", "用户成功签到==>去计费")
            signSucceeded = false
            requestUserSignInfo()
        } else {
            mPrint(this, "哈哈", "签到==>不需要去计费")
        }
        // Posted on every resume, including the first one after creation.
        EventBus.getDefault().post(FinalStubBean())
        // Runs 2500 ms after each resume on the main looper. It opens the pending push target only
        // when all five push fields are non-null. Source "bd" uses openOtherWebDetail; otherwise
        // type "other" uses openWebViewWithPush and anything else uses openWebDetailWithPush.
        Handler().postDelayed({
            if (MyApplication.isNeedEnterPushWeb == 1) {
                if (MyApplication.jgPushType != null && MyApplication.jgPushUrl != null && MyApplication.jgPushSource != null && MyApplication.jgPushSourceId != null && MyApplication.jgPushClazz != null) {
                    val push_url = MyApplication.jgPushUrl + ""
                    val push_sourceId = MyApplication.jgPushSourceId ?: "0"
                    val source_clazz = MyApplication.jgPushClazz ?: "0"

                    if (MyApplication.jgPushSource == "bd") {
                        IntentNavigator.instance.openOtherWebDetail(this@MainActivity, push_url, push_sourceId, source_clazz)
                    } else {
                        if (MyApplication.jgPushType == "other") {
                            IntentNavigator.instance.openWebViewWithPush(this@MainActivity, push_url, 1)
                        } else {
                            IntentNavigator.instance.openWebDetailWithPush(this@MainActivity, push_url)
                        }
                    }


                    // Clearing the flag stops the same push from opening on the next resume. If
                    // any field was null, the flag stays 1 and the check repeats on every resume.
                    MyApplication.isNeedEnterPushWeb = 0
                    MyApplication.jgPushUrl = null
                    MyApplication.jgPushType = null
                    MyApplication.jgPushSource = null
                    MyApplication.jgPushClazz = null
                }
            } else {
                mPrint(this, TAG, "不需要去推送文章")
            }
        }, 2500)


    }

    //展示奖励计费弹框
    @Subscribe
    fun onShowRewardDialog(event: EventShowRewardDialog) {
        mPrint(this, TAG, "AndroidJsUtils=>Main收到了显示的消息=> ${event.type}")
        // Only events whose type is "MainActivity" show the reward view here. Others are left to
        // other subscribers.
        if (event.type == "MainActivity") {
            addJifeiView(event.showMsg.toString())
        }
    }


    //用于显示分享计费成功之后的
    @Subscribe
    fun onUserSignShareDialogShow(event: EventUserSignShareEntity?) {
        if (event != null) {
            try {
                // The response is passed to UserSignShareDialog as a Serializable under "mData".
                // The dialog is added only while the activity is not finishing, and any exception
                // is printed rather than thrown.
                val userSignShareResponse = event.data
                if (userSignShareResponse != null) {
                    mPrint(this, TAG, "收到了签到分享的消息:" + userSignShareResponse.inPicUrl)
                    val usdf = UserSignShareDialog()
                    val bundle = Bundle()
                    bundle.putSerializable("mData", userSignShareResponse)
                    usdf.arguments = bundle
                    if (!isFinishing) {
                        val transaction = supportFragmentManager.beginTransaction()
                        transaction.add(usdf, "userSignShareDialog")
                        transaction.commitAllowingStateLoss()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    //是否显示签到计费之后的
    @Subscribe
    fun onUserSignSuc(event: EventUserSignSuc?) {
        if (event != null) {
            // Only sets the flag. The billing request waits for the next onResume.
            signSucceeded = true
        }
    }

    private fun uploadDeviceInfo() {
        mPrint(this, "UploadInfoHelper", "MainActivity ==> 执行了")
        // Called from onInitData or after permission code 1024 is granted, not on every resume.
        DeviceInfoUploader.instance.upload(MyApplication.mappContext)
    }


    /**
     * ThreadMode.MAIN delivers on the main thread even when posted from a background thread. The
     * other subscribers here use the default POSTING mode, so they run on the poster's thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun passNewUserDilaog(entity: ShareInfo?) {
        if (entity != null) {
            if (!isFinishing) {
                try {
                    val dialog = PassNewUserDialog()
                    val bundle = Bundle()
                    bundle.putString("shareTitle", entity.shareTitle)
                    bundle.putString("shareDesc", entity.shareDesc)
                    bundle.putString("shareImage", entity.shareImage)
                    bundle.putString("shareUrl", entity.shareUrl)
                    bundle.putString("shareTarget", entity.shareTarget)
                    bundle.putString("rewardNum", entity.rewardNum)
                    // signBean is added only once menuData is loaded and its guide has a sign
                    // entry. Otherwise the dialog gets only the share fields.
                    if (menuData != null) {
                        if (menuData!!.guide != null) {
                            if (menuData!!.guide.sign != null) {
                                bundle.putSerializable("signBean", menuData!!.guide.sign)
                            } else {
                                Log.i("TAG", "签到bean = null")
                            }
                        }
                    }
                    dialog.arguments = bundle
                    val supportFragmentManager = supportFragmentManager

                    val transtion = supportFragmentManager.beginTransaction()
                    transtion.add(dialog, "passNewUserDialog")
                    transtion.commitAllowingStateLoss()


                } catch (e: Exception) {
                }
            }

        }

    }

    /**
     * 点击tab动画效果
     */
    private fun playBounceRotate(target: View?) {
        // A 200 ms accelerating animation that scales the view to 1.1 and back while spinning it a
        // full 360 degrees.
        if (target != null) {
            val set = AnimatorSet()
            set.duration = 200
            set.interpolator = AccelerateInterpolator()
            val scaleX = ObjectAnimator.ofFloat(target, "scaleX", 1f, 1.1f, 1.0f)
            val scaleY = ObjectAnimator.ofFloat(target, "scaleY", 1f, 1.1f, 1.0f)
            val rotation = ObjectAnimator.ofFloat(target, "rotation", 0f, 360f)
            set.play(scaleX).with(scaleY).with(rotation)
            set.start()
        }
    }

    /**
     * 切换fragment
     */
    private fun switchFragment(className: String) {
        // Uses one transaction: hide the current fragment, reuse a fragment found by its className
        // tag, or create one through its no-argument constructor and add it under that tag.
        // Fragments are only hidden, never removed, so each tab keeps its state between switches.
        try {
            val transaction = supportFragmentManager.beginTransaction()
            if (currentFragment != null) {
                transaction.hide(currentFragment as BaseFragment)
            }
            currentFragment = supportFragmentManager.findFragmentByTag(className) as? BaseFragment
            if (currentFragment != null) {
                transaction.show(currentFragment as BaseFragment)
                updateTabs(tabIndex)
                transaction.commitAllowingStateLoss()
                return
            }
            currentFragment = Class.forName(className).newInstance() as? BaseFragment
            if (currentFragment != null) {
                transaction.add(R.id.main_fragment_container, (currentFragment as BaseFragment), className)
                transaction.commitAllowingStateLoss()
            } else {
                ToastUtils.showToast("获取页面失败...请重新打开app")
                transaction.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }

    }


    /**
     * 展示任务弹框
     */
    private fun showPopupTaskDialog(dataBeans: List<BottomMenuDataResponse.DatasBean.PopupBean>?) {
        // A null or empty list shows nothing. Each bean adds its picUrl, linkUrl and opttype as
        // text (null becomes "null") and an empty title, so the four lists stay the same length.
        if (dataBeans != null) {
            val picList: ArrayList<String> = ArrayList()
            val linkList: ArrayList<String> = ArrayList()
            val titleList: ArrayList<String> = ArrayList()
            val optList: ArrayList<String> = ArrayList()
            val newUserTaskDialog = NewUserTaskDialog()
            val bundle = Bundle()
            if (dataBeans.size > 0) {
                for (bean in dataBeans) {
                    picList.add("" + bean.picUrl)
                    linkList.add("" + bean.linkUrl)
                    optList.add("" + bean.opttype)
                    titleList.add("")
                }

                bundle.putStringArrayList("linkList", linkList)
                bundle.putStringArrayList("picList", picList)
                bundle.putStringArrayList("titleList", titleList)
                bundle.putStringArrayList("optList", optList)
                newUserTaskDialog.arguments = bundle
                try {
                    if (!isFinishing) {
                        // isFinishing is checked only when the 1200 ms post is scheduled, not when
                        // the transaction runs.
                        Handler().postDelayed({
                            val transtion = supportFragmentManager.beginTransaction()
                            transtion.add(newUserTaskDialog, "userTaskDialog")
                            transtion.commitAllowingStateLoss()

                        }, 1200)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }


    /**
     * 更新tab的颜色及字体
     */
    private fun updateTabs(currentIndex: Int) {
        // The selected tab gets #333333 text and its selected icon, and the others get #999999.
        // For index 0 or 1 the selected tab's label becomes "刷新" with the refresh icon. Index 4
        // leaves all four side tabs unselected and pulses the center. Values outside 0–4 change
        // nothing.
        when (currentIndex) {
            0 -> {
                main_text_tab1?.text = "刷新"
                main_text_tab2?.text = "视频"
                main_text_tab3?.text = "活动会场"
                main_text_tab4?.text = "我的"
                main_text_tab1?.setTextColor(Color.parseColor("#333333"))
                main_text_tab2?.setTextColor(Color.parseColor("#999999"))
                main_text_tab3?.setTextColor(Color.parseColor("#999999"))
                main_text_tab4?.setTextColor(Color.parseColor("#999999"))
                main_image_tab1?.setImageResource(R.mipmap.main_tab_refresh_selected)
                main_image_tab2?.setImageResource(R.mipmap.main_tab2_normal)
                main_image_tab3?.setImageResource(R.mipmap.main_tab3_unchosen)
                main_image_tab4?.setImageResource(R.mipmap.main_tab4)
                if (main_image_tab1 != null) {
                    playBounceRotate(main_image_tab1)
                }

                // tab1 刷新
            }
            1 -> {
                //tab2 视频
                main_text_tab1?.text = "首页"
                main_text_tab2?.text = "刷新"
                main_text_tab3?.text = "活动会场"
                main_text_tab4?.text = "我的"
                main_text_tab1?.setTextColor(Color.parseColor("#999999"))
                main_text_tab2?.setTextColor(Color.parseColor("#333333"))
                main_text_tab3?.setTextColor(Color.parseColor("#999999"))
                main_text_tab4?.setTextColor(Color.parseColor("#999999"))
                main_image_tab1?.setImageResource(R.mipmap.main_tab1_normal)
                main_image_tab2?.setImageResource(R.mipmap.main_tab_refresh_selected)
                main_image_tab3?.setImageResource(R.mipmap.main_tab3_unchosen)
                main_image_tab4?.setImageResource(R.mipmap.main_tab4)
                if (main_image_tab2 != null) {
                    playBounceRotate(main_image_tab2)
                }
            }
            2 -> {
                //tab3 活动会场
                main_text_tab1?.text = "首页"
                main_text_tab2?.text = "视频"
                main_text_tab3?.text = "活动会场"
                main_text_tab4?.text = "我的"
                main_text_tab1?.setTextColor(Color.parseColor("#999999"))
                main_text_tab2?.setTextColor(Color.parseColor("#999999"))
                main_text_tab3?.setTextColor(Color.parseColor("#333333"))
                main_text_tab4?.setTextColor(Color.parseColor("#999999"))
                main_image_tab1?.setImageResource(R.mipmap.main_tab1_normal)
                main_image_tab2?.setImageResource(R.mipmap.main_tab2_normal)
                main_image_tab3?.setImageResource(R.mipmap.main_tab3_selected)
                main_image_tab4?.setImageResource(R.mipmap.main_tab4)

                if (main_image_tab3 != null) {
                    playBounceAnimation(main_image_tab3)
                }
            }
            3 -> {
                //tab4 我的
                main_text_tab1?.text = "首页"
                main_text_tab2?.text = "视频"
                main_text_tab3?.text = "活动会场"
                main_text_tab4?.text = "我的"
                main_text_tab1?.setTextColor(Color.parseColor("#999999"))
                main_text_tab2?.setTextColor(Color.parseColor("#999999"))
                main_text_tab3?.setTextColor(Color.parseColor("#999999"))
                main_text_tab4?.setTextColor(Color.parseColor("#333333"))
                main_image_tab1?.setImageResource(R.mipmap.main_tab1_normal)
                main_image_tab2?.setImageResource(R.mipmap.main_tab2_normal)
                main_image_tab3?.setImageResource(R.mipmap.main_tab3_unchosen)
                main_image_tab4?.setImageResource(R.mipmap.main_tab4_selected)

                if (main_image_tab4 != null) {
                    playBounceAnimation(main_image_tab4)
                }
            }
            4 -> {
                //tab5 收徒
                main_text_tab1?.text = "首页"
                main_text_tab2?.text = "视频"
                main_text_tab3?.text = "活动会场"
                main_text_tab4?.text = "我的"
                main_text_tab1?.setTextColor(Color.parseColor("#999999"))
                main_text_tab2?.setTextColor(Color.parseColor("#999999"))
                main_text_tab3?.setTextColor(Color.parseColor("#999999"))
                main_text_tab4?.setTextColor(Color.parseColor("#999999"))
                main_image_tab1?.setImageResource(R.mipmap.main_tab1_normal)
                main_image_tab2?.setImageResource(R.mipmap.main_tab2_normal)
                main_image_tab3?.setImageResource(R.mipmap.main_tab3_unchosen)
                main_image_tab4?.setImageResource(R.mipmap.main_tab4)

                if (main_ll_tab_center != null) {
                    playBounceAnimation(main_ll_tab_center)
                }
            }
        }

    }

    /**
     * 点击tab动画效果
     */
    private fun playBounceAnimation(target: View?) {
        // The same 200 ms pulse to scale 1.1 and back as playBounceRotate, without the rotation.
        if (target != null) {
            val set = AnimatorSet()
            set.duration = 200
            set.interpolator = AccelerateInterpolator()
            val scaleX = ObjectAnimator.ofFloat(target, "scaleX", 1f, 1.1f, 1.0f)
            val scaleY = ObjectAnimator.ofFloat(target, "scaleY", 1f, 1.1f, 1.0f)
            set.play(scaleX).with(scaleY)
            set.start()
        }
    }

    /**
     * 处理版本更新、签到及任务弹框
     */

    private fun handleMenuData(data: BottomMenuDataResponse.DatasBean?) {
        // A null version shows nothing at all, not even sign or task dialogs. The version text is
        // parsed as an int, so "12" against a local 11 shows the update dialog. A non-numeric
        // value throws, is caught below, and shows nothing.
        try {
            if (data?.version == null) {
                return
            }
            val ver = data.version.version

            if (Integer.parseInt(ver) > ToastUtils.getVersionCode()) {
                val updateAppDialog = UpdateAppDialog()
                val bundle = Bundle()
                bundle.putString("updateMsg", "" + data.version.message)
                bundle.putString("updateNewApkPath", "" + data.version.newapkpath)
                // force must also be numeric text, or parsing throws and the update dialog is
                // never posted.
                bundle.putInt("updateForce", Integer.parseInt(data.version.force))
                bundle.putInt("downType", data.version.downtype)
                updateAppDialog.arguments = bundle
                try {
                    // The try covers only scheduling. The commit runs 1500 ms later, outside it.
                    Handler().postDelayed({
                        val transtion = supportFragmentManager.beginTransaction()
                        transtion.add(updateAppDialog, "updateAppDialog")
                        transtion.commitAllowingStateLoss()
                    }, 1500)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // When no update is needed, only one dialog is chosen per response: the guide
                // dialog at once if guide exists, else the sign dialog if signs exist, else the
                // popup task dialog.
                if (data.guide == null) {
                    if (data.signs != null) {
                        val signs = data.signs
                        showSignDialog(signs)
                    } else {
                        showPopupTaskDialog(data.popup)
                    }

                } else {
                    try {
                        if(!isFinishing){
                            val userTaskRewardDialog = NewUserTaskRewardDialog(this, this, data.guide)
                            userTaskRewardDialog.show()
                        }

                    } catch (e: Exception) {
                        mPrint(this, TAG, "新人红包异常》》》》${e.message}")
                        e.printStackTrace()
                    }

                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // 展示签到
    private fun showSignDialog(signs: List<BottomMenuDataResponse.DatasBean.SignsBean?>?) {
        if (signs != null) {
            try {
                val bundle = Bundle()
                // The cast works only if the runtime list is Serializable, such as ArrayList.
                // Otherwise it throws, is caught, and no sign dialog is shown.
                bundle.putSerializable("sign", signs as Serializable)
                val userSignDialog = UserSignDialog()
                userSignDialog.arguments = bundle
                if (!isFinishing) {

                    // Like the task dialog, this is added 1200 ms later, and isFinishing is
                    // checked only when the post is scheduled.
                    Handler().postDelayed({
                        val transtion = supportFragmentManager.beginTransaction()
                        transtion.add(userSignDialog, "userSignDialog")
                        transtion.commitAllowingStateLoss()
                    }, 1200)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


}
