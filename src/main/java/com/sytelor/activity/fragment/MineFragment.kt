/*
 * Runs a profile page fragment: it inflates fragment_mine, binds its views, asks the server for
 * the user's page data and fills the header, account figures, menus, banner and a bottom grid from
 * the response. Data comes in through requestMineInfo, which runs when the view is created, when
 * the fragment is shown again and on a RefreshEvent tagged mine. The first ok response for a view
 * goes to bindDatas and later ones go to refreshUserInfo, and both share state through datas and
 * shownMenu. Clicks go through onClick and onRecyclerViewClick, which read that state to open
 * links in a web view, copy the invite code or start a share through requestShareInfo and
 * showShareDialog. bindViews must run before anything writes to the lateinit views.
 */
package com.sytelor.activity.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.RecyclerViewClickListener
import app.callback.ShareCallback
import app.model.RefreshEvent
import app.share.ShareInfoRequester
import app.share.ShareHelper
import app.share.ShareLauncher
import app.util.AppConfig
import app.util.AppInfoReader
import app.util.IntentNavigator
import app.util.NetworkUtils
import app.util.ToastUtils
import app.util.StringUtils
import cn.bingoogolapple.bgabanner.BGABanner
import cn.bingoogolapple.bgabanner.transformer.TransitionEffect
import com.bumptech.glide.Glide
import com.sytelor.R
import com.sytelor.adapter.MineMenuAdapter
import com.sytelor.base.BaseFragment
import com.sytelor.base.BaseRequest
import com.sytelor.base.MyApplication
import com.sytelor.net.AppUrl
import com.sytelor.net.client.ApiHttpClient
import com.sytelor.net.client.ApiResponse
import com.sytelor.net.client.NetworkScheduler
import com.sytelor.net.request.MineInfoRequest
import com.sytelor.net.request.MineSTRequest
import com.sytelor.net.response.MineInfoResponse
import com.sytelor.net.response.MineSTResponse
import com.sytelor.widget.CircleImageView
import com.google.gson.Gson
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The class is the click listener for every page view and the RecyclerViewClickListener of the
 * bottom grid adapter. It is subscribed to EventBus from onCreate to onDestroy, a span longer than
 * any one view, so refresh events can also reach it while it is hidden or between views.
 */
class MineFragment : BaseFragment(), View.OnClickListener, RecyclerViewClickListener {

    /**
     * Used as the log tag for Log.i and mPrint. Inside this class the name tag resolves to this
     * declared string, not to the tag the fragment was added with.
     */
    private val tag: String = "MineFragment"
    /**
     * The user code is read from AppInfoReader once, on first use, and then cached for the life of
     * this fragment instance. Both requests send that cached value.
     */
    private val userCode: String by lazy { AppInfoReader.getUserCode() }

    /**
     * The toolbar row is hidden at the end of bindViews, but bindDatas still writes the user name
     * into mToolBarText.
     */
    private lateinit var mToolBarLayout: LinearLayout
    private lateinit var mToolBarText: TextView

    /**
     * The message icon and its red dot both come from userInfo.msg. Clicking the icon opens
     * msg.linkUrl, and the setting icon opens info.userLinkUrl.
     */
    private lateinit var mTopBarMsgImage: ImageView
    private lateinit var mTopBarMsgDot: TextView
    private lateinit var mTopBarSettingImage: ImageView

    /**
     * Header views filled from userInfo.info and userInfo.account. The three account layouts are
     * the click targets and the three texts beside them show the figures.
     */
    private lateinit var mTopUserInfoHeaderImage: CircleImageView
    private lateinit var mTopUserInfoNickText: TextView
    private lateinit var mTopUserInfoInvCodeText: TextView
    private lateinit var mTopUserInfoInvCodeCopy: TextView
    private lateinit var mTopUserUpCodeText: TextView
    private lateinit var mTopUserInfoShareLevelImage: ImageView
    private lateinit var mTopUserAccountLayout: LinearLayout
    private lateinit var mTopUserAccountText: TextView
    private lateinit var mTopUserInComeLayout: LinearLayout
    private lateinit var mTopUserInComeText: TextView
    private lateinit var mTopUserTodayInComeLayout: LinearLayout
    private lateinit var mTopUserTodayIncomeText: TextView

    /**
     * Three fixed center entries fed by menu.center indexes 0, 1 and 2, then the invitation card
     * fed by menu.invt. The card's bottom text gets a colored span, and its dot shows when
     * redDotSign is "1".
     */
    private lateinit var mCenterMenuTXLayout: LinearLayout
    private lateinit var mCenterMenuTXImage: ImageView
    private lateinit var mCenterMenuTXText: TextView
    private lateinit var mCenterMenuQBLayout: LinearLayout
    private lateinit var mCenterMenuQBImage: ImageView
    private lateinit var mCenterMenuQBText: TextView
    private lateinit var mCenterMenuKFLayout: LinearLayout
    private lateinit var mCenterMenuKFImage: ImageView
    private lateinit var mCenterMenuKFText: TextView
    private lateinit var mCenterMenuInvLayout: ConstraintLayout
    private lateinit var mCenterMenuInvLeftImage: ImageView
    private lateinit var mCenterMenuInvTopText: TextView
    private lateinit var mCenterMenuInvBottomText: TextView
    private lateinit var mCenterMenuInvRedDot: TextView

    /**
     * Share row with four fixed slots bound to menu.share indexes 0 to 3. The whole row is shown
     * only when that list has at least four entries.
     */
    private lateinit var mCenterMenuShareLayout: LinearLayout
    private lateinit var mCenterMenuShareWXLayout: LinearLayout
    private lateinit var mCenterMenuShareWXImage: ImageView
    private lateinit var mCenterMenuShareWXText: TextView
    private lateinit var mCenterMenuSharePYQLayout: LinearLayout
    private lateinit var mCenterMenuSharePYQImage: ImageView
    private lateinit var mCenterMenuSharePYQText: TextView
    private lateinit var mCenterMenuShareQQLayout: LinearLayout
    private lateinit var mCenterMenuShareQQImage: ImageView
    private lateinit var mCenterMenuShareQQText: TextView
    private lateinit var mCenterMenuShareQrCodeLayout: LinearLayout
    private lateinit var mCenterMenuShareQrCodeImage: ImageView
    private lateinit var mCenterMenuShareQrCodeText: TextView


    /**
     * Banner filled from menu.banner. It is hidden when that list is null or empty.
     */
    private lateinit var mCenterMenuBanner: BGABanner

    /**
     * Four-column grid of menu.bottom entries. Its adapter is set once per view in bindDatas.
     */
    private lateinit var mBottomMenuListView: RecyclerView

    /**
     * Bar that onResume shows while app notifications are off. Its button opens the notification
     * settings through ToastUtils.
     */
    private lateinit var mPushIsOpenLayout: LinearLayout
    private lateinit var mPushToOpenBtn: TextView


    /**
     * datas stays null until the first successful response for the current view, and every click
     * handler does nothing while it (or the shownMenu it reads) is null.
     */
    private var datas: MineInfoResponse.DatasBean? = null
    /**
     * The menu that bindDatas drew. The center menu, share row and bottom grid show it until the
     * view is rebuilt, so their clicks read it and not the latest datas.
     */
    private var shownMenu: MineInfoResponse.DatasBean.MenuBean? = null
    /**
     * Adapter of the bottom grid. It is created on the first bindDatas of a view and reset to null
     * in onViewCreated, so a rebuilt view gets a new adapter attached to its new RecyclerView.
     */
    private var mBottomMenuAdapter: MineMenuAdapter? = null

    // Views of fragment_mine.xml
    private val mine_fill_statue_bar_view: android.view.View get() = requireView().findViewById(R.id.mine_fill_statue_bar_view)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // The isRegistered check avoids a second register, which EventBus rejects with an
            // exception. Any other failure is printed, and the fragment then receives no refresh
            // events.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unregisters only when the fragment itself is destroyed, matching the registration in
     * onCreate, so destroying the view alone keeps the subscription.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only inflates. The views are bound in onViewCreated, which runs after this returns the root
     * view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    /**
     * Releases nothing, so the lateinit view fields keep referring to the old views until the next
     * onViewCreated rebinds them.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireView works here because the view has just been created, and it stays valid until
        // onDestroyView.
        setStatusBar(mine_fill_statue_bar_view)
        // A new view (also one rebuilt after onDestroyView) is drawn whole by the next response,
        // with a new bottom grid adapter.
        datas = null
        shownMenu = null
        mBottomMenuAdapter = null
        // bindViews has to come before initData, because a response can write into any of the
        // lateinit views that bindViews assigns.
        bindViews(view)
        initData()
    }


    /**
     * Called when a transaction shows or hides the fragment without rebuilding its view. Each time
     * the fragment becomes visible it requests fresh data. Once a first response has been bound,
     * that data goes through refreshUserInfo, not bindDatas.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            Log.i(tag, "请求用户数据")
            if (NetworkUtils.isNetworkAvailable()) {
                requestMineInfo()
            } else {
                ToastUtils.showNetworkError()
            }
        } else {
            Log.i(tag, "不需要请求")
        }
    }

    /**
     * Dispatches on the clicked view's id, and a null view gives a null id that matches no branch.
     * The top bar, header, account and invitation branches read the latest datas, while the center
     * and share branches read shownMenu. Each link branch does nothing when its bean is missing,
     * its link is empty or the activity is finishing.
     */
    override fun onClick(v: View?) {
        val vid = v?.id
        if (vid == R.id.mine_top_header_msg_image) {
            //消息
            val msg: MineInfoResponse.DatasBean.UserInfoBean.MsgBean? = datas?.userInfo?.msg
            if (msg != null) {
                val linkUrl = msg.linkUrl.toString()
                if ("" != linkUrl) {
                    activity?.let {
                        if (!it.isFinishing) {
                            IntentNavigator.instance.openDoWebView(it, linkUrl)
                        }
                    }
                }
            }
        } else if (vid == R.id.mine_top_header_setting_image) {
            //设置
            val info: MineInfoResponse.DatasBean.UserInfoBean.InfoBean? = datas?.userInfo?.info
            if (info != null) {
                val userLinkUrl = info.userLinkUrl.toString()
                if ("" != userLinkUrl) {
                    activity?.let {
                        if (!it.isFinishing) {
                            IntentNavigator.instance.openDoWebView(it, userLinkUrl)
                        }
                    }
                }
            }
        } else if (vid == R.id.mine_top_userInfoHeaderImage) {
            //头像
            val info: MineInfoResponse.DatasBean.UserInfoBean.InfoBean? = datas?.userInfo?.info
            if (info != null) {
                val userLinkUrl = info.userLinkUrl.toString()
                if ("" != userLinkUrl) {
                    activity?.let {
                        if (!it.isFinishing) {
                            IntentNavigator.instance.openDoWebView(it, userLinkUrl)
                        }
                    }
                }
            }
        } else if (vid == R.id.mine_top_userInfoInvCodeCopy) {
            //复制邀请码
            val info: MineInfoResponse.DatasBean.UserInfoBean.InfoBean? = datas?.userInfo?.info
            if (info != null) {
                // This local usercode comes from the latest response and shadows the cached
                // userCode field that the requests send.
                val userCode = info.usercode
                context?.apply {
                    StringUtils.copyToClipboard(userCode, this)
                }
            }
        } else if (vid == R.id.mine_top_account_layout) {
            //余额
            val account: MineInfoResponse.DatasBean.UserInfoBean.AccountBean? = datas?.userInfo?.account
            // The three account entries read the same AccountBean and differ only in the link they
            // open: accountUrl here, incomeUrl and todayAccountUrl in the next two branches.
            if (account != null) {
                val accountUrl = account.accountUrl.toString()
                if ("" != accountUrl) {
                    activity?.let {
                        if (!it.isFinishing) {
                            IntentNavigator.instance.openDoWebView(it, accountUrl)
                        }
                    }
                }
            }
        } else if (vid == R.id.mine_top_income_layout) {
            //收益
            val account: MineInfoResponse.DatasBean.UserInfoBean.AccountBean? = datas?.userInfo?.account
            if (account != null) {
                val accountUrl = account.incomeUrl.toString()
                if ("" != accountUrl) {
                    activity?.let {
                        if (!it.isFinishing) {
                            IntentNavigator.instance.openDoWebView(it, accountUrl)
                        }
                    }
                }
            }
        } else if (vid == R.id.mine_top_today_income_layout) {
            //今日收益
            val account: MineInfoResponse.DatasBean.UserInfoBean.AccountBean? = datas?.userInfo?.account
            if (account != null) {
                val accountUrl = account.todayAccountUrl.toString()
                if ("" != accountUrl) {
                    activity?.let {
                        if (!it.isFinishing) {
                            IntentNavigator.instance.openDoWebView(it, accountUrl)
                        }
                    }
                }
            }
        } else if (vid == R.id.mine_center_menu_tx_layout) {
            //提现
            val center: List<MineInfoResponse.DatasBean.MenuBean.CenterBean>? = shownMenu?.center
            // center must hold at least three entries, the same test bindDatas applies before it
            // draws the three entries. With two or fewer, none of the three entries opens
            // anything. The index picks the entry: 0 here, then 1 and 2 in the next two branches.
            if (center != null && center.size > 2) {
                val linkUrl = center[0].linkUrl.toString()
                if ("" != linkUrl) {
                    activity?.let {
                        if (!it.isFinishing) {
                            IntentNavigator.instance.openDoWebView(it, linkUrl)
                        }
                    }
                }
            }
        } else if (vid == R.id.mine_center_menu_qb_layout) {
            //钱包
            val center: List<MineInfoResponse.DatasBean.MenuBean.CenterBean>? = shownMenu?.center
            if (center != null && center.size > 2) {
                val linkUrl = center[1].linkUrl.toString()
                if ("" != linkUrl) {
                    activity?.let {
                        if (!it.isFinishing) {
                            IntentNavigator.instance.openDoWebView(it, linkUrl)
                        }
                    }
                }
            }
        } else if (vid == R.id.mine_center_menu_kf_layout) {
            //客服
            val center: List<MineInfoResponse.DatasBean.MenuBean.CenterBean>? = shownMenu?.center
            if (center != null && center.size > 2) {
                val linkUrl = center[2].linkUrl.toString()
                if ("" != linkUrl) {
                    activity?.let {
                        if (!it.isFinishing) {
                            IntentNavigator.instance.openDoWebView(it, linkUrl)
                        }
                    }
                }
            }
        } else if (vid == R.id.mine_center_menu_inv_layout) {
            //邀请
            val invt: MineInfoResponse.DatasBean.MenuBean.InvtBean? = datas?.menu?.invt
            // The invitation card reads datas, not shownMenu, so its link follows the card as
            // refreshUserInfo last redrew it.
            if (invt != null) {
                val linkUrl = invt.linkUrl.toString()
                if ("" != linkUrl) {
                    activity?.let {
                        if (!it.isFinishing) {
                            IntentNavigator.instance.openDoWebView(it, linkUrl)
                        }
                    }
                }
            }
        } else if (vid == R.id.mine_center_menu_share_wx_layout) {
            //微信分享
            val share: List<MineInfoResponse.DatasBean.MenuBean.ShareBean>? = shownMenu?.share
            // Each share slot checks only its own index, so a one-entry list would still serve
            // this first slot, though bindDatas hides the row unless there are four entries. An
            // empty link asks the server for share data of shareBean.shareType, and a non-empty
            // link opens in a web view.
            if (share != null) {
                if (share.size > 0) {
                    val shareBean = share[0]
                    val linkUrl = shareBean.linkUrl.toString()
                    if ("" == linkUrl) {
                        requestShareInfo(shareBean.shareType)
                    } else {
                        activity?.let {
                            if (!it.isFinishing) {
                                IntentNavigator.instance.openDoWebView(it, linkUrl)
                            }
                        }
                    }
                }
            }
        } else if (vid == R.id.mine_center_menu_share_pyq_layout) {
            //朋友圈
            val share: List<MineInfoResponse.DatasBean.MenuBean.ShareBean>? = shownMenu?.share
            // Same flow as the first slot, with index 1, which needs at least two entries.
            if (share != null) {
                if (share.size > 1) {
                    val shareBean = share[1]
                    val linkUrl = shareBean.linkUrl.toString()
                    if ("" == linkUrl) {
                        requestShareInfo(shareBean.shareType)
                    } else {
                        activity?.let {
                            if (!it.isFinishing) {
                                IntentNavigator.instance.openDoWebView(it, linkUrl)
                            }
                        }
                    }
                }
            }
        } else if (vid == R.id.mine_center_menu_share_qq_layout) {
            //QQ分享
            val share: List<MineInfoResponse.DatasBean.MenuBean.ShareBean>? = shownMenu?.share
            if (share != null) {
                if (share.size > 2) {
                    val shareBean = share[2]
                    val linkUrl = shareBean.linkUrl.toString()
                    if ("" == linkUrl) {
                        requestShareInfo(shareBean.shareType)
                    } else {
                        activity?.let {
                            if (!it.isFinishing) {
                                IntentNavigator.instance.openDoWebView(it, linkUrl)
                            }
                        }
                    }
                }
            }
        } else if (vid == R.id.mine_center_menu_share_qrcode_layout) {
            //二维码分享
            val share: List<MineInfoResponse.DatasBean.MenuBean.ShareBean>? = shownMenu?.share
            // Index 3 is the last slot and needs all four entries.
            if (share != null) {
                if (share.size > 3) {
                    val shareBean = share[3]
                    val linkUrl = shareBean.linkUrl.toString()
                    if ("" == linkUrl) {
                        requestShareInfo(shareBean.shareType)
                    } else {
                        activity?.let {
                            if (!it.isFinishing) {
                                IntentNavigator.instance.openDoWebView(it, linkUrl)
                            }
                        }
                    }
                }
            }
        } else if (vid == R.id.mine_push_to_open_btn) {
            //开启推送
            ToastUtils.openNotificationSettings(activity)
        }
    }

    /**
     * Re-checks notifications on every resume, so the bar follows changes the user makes in
     * settings. It relies on bindViews having assigned mPushIsOpenLayout, which onViewCreated does
     * before the first resume. Any exception from the check hides the bar.
     */
    override fun onResume() {
        super.onResume()
        try {
            if (!ToastUtils.isNotificationEnabled(context)) {
                mPushIsOpenLayout.visibility = View.VISIBLE
            } else {
                mPushIsOpenLayout.visibility = View.GONE
            }
        } catch (e: Exception) {
            mPushIsOpenLayout.visibility = View.GONE
        }
    }

    /**
     * The position comes from the grid adapter and indexes shownMenu.bottom, the same list the
     * adapter was built with. An opentype of "store" calls openCollect, "qq" asks for confirmation
     * first, and any other value opens linkUrl in a web view.
     */
    override fun onRecyclerViewClick(view: View?, position: Int) {
        activity?.let {
            if (!it.isFinishing) {
                try {
                    // The return inside the inline let leaves the whole method, so a click with no
                    // bottom list does nothing. The list is the one the grid shows. An
                    // out-of-range position makes bottom[position] throw, and the empty catch
                    // below drops it, so that click is ignored too.
                    val bottom: List<MineInfoResponse.DatasBean.MenuBean.BottomBean> = shownMenu?.bottom?: return
                    val bottomBean: MineInfoResponse.DatasBean.MenuBean.BottomBean = bottom[position]
                    val linkUrl = bottomBean.linkUrl.toString()
                    if (bottomBean.opentype == "store") {
                        IntentNavigator.instance.openCollect(it)
                    } else if (bottomBean.opentype == "qq") {
                        // setCancelable(false) stops the back key from closing the dialog, so only
                        // its two buttons close it. Only the positive button passes linkUrl to
                        // ToastUtils.openQQChat.
                        context?.apply {
                            AlertDialog.Builder(this)
                                    .setTitle("提示")
                                    .setMessage("是否打开QQ?")
                                    .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, _ ->
                                        dialog?.dismiss()
                                    })
                                    .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                                        override fun onClick(di: DialogInterface?, which: Int) {
                                            di?.dismiss()
                                            ToastUtils.openQQChat(activity!!, linkUrl)
                                        }
                                    })
                                    .setCancelable(false)
                                    .create()
                                    .show()
                        }
                    } else {
                        IntentNavigator.instance.openDoWebView(it, linkUrl)
                    }
                } catch (ex: Exception) {

                }
            }
        }
    }

    /**
     * 收到 tag 为 mine 的刷新事件时，重新请求用户数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshMineData(event: RefreshEvent) {
        // Only events whose tag equals "mine" start a request. Unlike initData and
        // onHiddenChanged, this path does no network check first.
        if ("mine" == event.tag) {
            requestMineInfo()
        }
    }


    /**
     * Starts the first request for a new view. When the network is unavailable it shows the
     * network error toast instead, and the page stays undrawn until a later request succeeds.
     */
    private fun initData() {
        if (NetworkUtils.isNetworkAvailable()) {
            requestMineInfo()
        } else {
            ToastUtils.showNetworkError()
        }
    }

    /**
     * 刷新用户信息
     */
    private fun requestMineInfo() {
        // The body is the Gson JSON of MineInfoRequest wrapped in BaseRequest, sent with the
        // AppConfig.OPT_INF_ME operation. The log line shows it as the jdata value of the app URL.
        val request = MineInfoRequest(userCode)
        val baseRequest: BaseRequest<MineInfoRequest> = BaseRequest(request)
        val str = Gson().toJson(baseRequest)
        mPrint(this,
                tag, "获取用户数据 url = " + AppUrl.APP_URL + "?opttype=INF_ME&jdata=" + str)
        ApiHttpClient.getInstance().apiService.getMineInfoData(AppConfig.OPT_INF_ME, str)
                .compose(NetworkScheduler.compose<MineInfoResponse>()).subscribe(object : ApiResponse<MineInfoResponse>() {
            // State changes only when ret equals "ok" and datas is non-null. Any other ret shows
            // return_msg as a toast, and a null return_msg shows as the text null through the
            // string template.
            override fun onReqSuccess(result: MineInfoResponse) {
                val ret = result.ret
                if (ret == "ok") {
                    val datasBean = result.datas
                    if (datasBean != null) {
                        // Only the first successful response for a view goes through bindDatas,
                        // which draws the whole page. Later responses go through refreshUserInfo,
                        // which updates only the message dot, the three account figures, the
                        // upusercode line and the invitation card. Center menu, share row, banner
                        // and bottom grid keep what the first response drew, and their clicks
                        // read that menu; the other click handlers read the latest datas.
                        if (datas == null) {
                            datas = datasBean
                            bindDatas(datasBean)
                        } else {
                            datas = datasBean
                            refreshUserInfo(datasBean)
                        }
                    }
                } else {
                    ToastUtils.showToast("${result.return_msg}")
                }
            }

            // A failed request is only logged. The page keeps what it showed, or stays empty if
            // nothing was bound yet, and datas is not touched.
            override fun onReqFailed(errMsg: String?) {
                mPrint(this@MineFragment,
                        tag, "onRequestUserInfoData::onReqFailed::[errMsg = $errMsg]")
            }

            override fun onReqComplete() {

            }
        })
    }

    /**
     * Updates the parts of the page that can change between responses. The message dot, account
     * figures and upusercode line update only when userInfo.info is present, even though msg and
     * account are separate beans, so a response without info leaves them as they were. The
     * invitation card is redrawn exactly as bindDatas draws it.
     */
    private fun refreshUserInfo(datasBean: MineInfoResponse.DatasBean) {
        val userInfo = datasBean.userInfo
        if (userInfo != null) {
            val info = userInfo.info
            val msg = userInfo.msg
            val account = userInfo.account
            if (info != null) {
                if (msg != null) {
                    val redDotSign = msg.redDotSign.toString()
                    // Prefixing "" leaves a String unchanged, so the dot shows exactly when
                    // redDotSign is "1", and any other value hides it.
                    if (("" + redDotSign) == "1") {
                        mTopBarMsgDot.visibility = View.VISIBLE
                    } else {
                        mTopBarMsgDot.visibility = View.GONE
                    }
                }
                if (account != null) {
                    mTopUserAccountText.text = "${account.account}"
                    mTopUserInComeText.text = "${account.income}"
                    mTopUserTodayIncomeText.text = "${account.todayAccount}"
                }
                // A null upusercode uses INVISIBLE, which keeps the line's space in the layout.
                // Otherwise the line shows the label followed by the code.
                if (info.upusercode == null) {
                    mTopUserUpCodeText.visibility = View.INVISIBLE
                } else {
                    mTopUserUpCodeText.visibility = View.VISIBLE
                    mTopUserUpCodeText.text = "师傅ID: ${info.upusercode}"
                }

            }
        }
        val menu = datasBean.menu
        if (menu != null) {
            val invt = menu.invt
            if (invt != null) {
                val invtPicUrl = invt.picUrl.toString()
                val invtTitle = invt.title.toString()
                val invtRedDot = invt.redDotSign.toString()
                loadImage(invtPicUrl, mCenterMenuInvLeftImage)
                mCenterMenuInvTopText.text = invtTitle
                val titleTip = invt.titleTip
                if (titleTip != null) {
                    val value = titleTip.value.toString()
                    val colorStr = titleTip.color.toString()
                    // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB or a color name
                    // it knows, and throws IllegalArgumentException for anything else. The span
                    // covers the whole value: for a value of 6 characters it runs from 0 to 6.
                    // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the start would take the
                    // color, while text added at the end would not.
                    val colorSpan = ForegroundColorSpan(Color.parseColor(colorStr))
                    val spannableString = SpannableString(value)
                    spannableString.setSpan(colorSpan, 0, value.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    mCenterMenuInvBottomText.text = spannableString
                }
                // The invitation dot follows the same rule as the message dot: only "1" shows it.
                if (invtRedDot == "1") {
                    mCenterMenuInvRedDot.visibility = View.VISIBLE
                } else {
                    mCenterMenuInvRedDot.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Draws the whole page from the first ok response of a view and stores the menu in shownMenu
     * for the click handlers. Every section is optional. A missing bean leaves its views as laid
     * out, except the share row and the banner, which are hidden when their lists are too short.
     */
    private fun bindDatas(datasBean: MineInfoResponse.DatasBean) {
        val userInfo = datasBean.userInfo
        if (userInfo != null) {
            val msg = userInfo.msg
            if (msg != null) {
                val msgPicUrl: String = msg.picUrl
                loadImage(msgPicUrl, mTopBarMsgImage)
                if (msg.redDotSign == "1") {
                    mTopBarMsgDot.visibility = View.VISIBLE
                } else {
                    mTopBarMsgDot.visibility = View.GONE
                }
            }
            val info = userInfo.info
            if (info != null) {
                // The user name goes into both the hidden toolbar text and the visible nickname
                // text.
                mToolBarText.text = "${info.username}"
                val headurl = "" + info.headurl
                loadImage(headurl, mTopUserInfoHeaderImage)
                mTopUserInfoNickText.text = "" + info.username
                mTopUserInfoInvCodeText.text = "邀请码: ${info.usercode}"
                if (info.upusercode == null) {
                    mTopUserUpCodeText.visibility = View.INVISIBLE
                } else {
                    mTopUserUpCodeText.visibility = View.VISIBLE
                    mTopUserUpCodeText.text = "师傅ID: ${info.upusercode}"
                }

                mPrint(this, tag, "收徒等级::picUrl = " + info.stLevelPicUrl)
                mPrint(this, tag, "分享等级::picUrl = " + info.shareLevelPicUrl)
                // An empty shareLevelPicUrl hides the level badge, but the load below runs for it
                // in either case.
                if (info.shareLevelPicUrl == "") {
                    mTopUserInfoShareLevelImage.visibility = View.GONE
                } else {
                    mTopUserInfoShareLevelImage.visibility = View.VISIBLE
                }
                val shareLevelUrl = "" + info.shareLevelPicUrl
                loadImage(shareLevelUrl, mTopUserInfoShareLevelImage)
            }
            val account = userInfo.account
            if (account != null) {
                mTopUserAccountText.text = "${account.account}"
                mTopUserInComeText.text = "${account.income}"
                mTopUserTodayIncomeText.text = "${account.todayAccount}"
            }
            // The menu is handled only inside the userInfo check. A response without userInfo
            // therefore draws no menu and leaves shownMenu null, which makes the center, share and
            // grid clicks do nothing for this view.
            val menu = datasBean.menu
            if (menu != null) {
                // Stored before any menu section is drawn. It stays fixed for the life of this
                // view, because later responses go through refreshUserInfo, which never assigns
                // it.
                shownMenu = menu
                val center = menu.center
                // The three entries are drawn only when there are at least three, and entries past
                // index 2 are ignored.
                if (center != null && center.size > 2) {
                    val txPicUrl = "" + center[0].picUrl
                    loadImage(txPicUrl, mCenterMenuTXImage)
                    mCenterMenuTXText.text = "" + center[0].title

                    val qbPicUrl = "" + center[1].picUrl
                    loadImage(qbPicUrl, mCenterMenuQBImage)
                    mCenterMenuQBText.text = "" + center[1].title

                    val kfPicUrl = "" + center[2].picUrl
                    loadImage(kfPicUrl, mCenterMenuKFImage)
                    mCenterMenuKFText.text = "" + center[2].title
                }
                val invt = menu.invt
                if (invt != null) {
                    val invtPicUrl = invt.picUrl.toString()
                    val invtTitle = invt.title.toString()
                    val invtRedDot = invt.redDotSign.toString()
                    loadImage(invtPicUrl, mCenterMenuInvLeftImage)
                    mCenterMenuInvTopText.text = invtTitle
                    val titleTip = invt.titleTip
                    if (titleTip != null) {
                        val value = titleTip.value.toString()
                        val colorStr = titleTip.color.toString()
                        val colorSpan = ForegroundColorSpan(Color.parseColor(colorStr))
                        val spannableString = SpannableString(value)
                        spannableString.setSpan(colorSpan, 0, value.length,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        mCenterMenuInvBottomText.text = spannableString
                    }
                    if (invtRedDot == "1") {
                        mCenterMenuInvRedDot.visibility = View.VISIBLE
                    } else {
                        mCenterMenuInvRedDot.visibility = View.GONE
                    }
                }
                val share = menu.share
                // The row needs at least four entries to show. With three or fewer it is hidden as
                // a whole, while each slot's click handler checks only its own index.
                if (share != null && share.size > 3) {
                    if (mCenterMenuShareLayout.visibility != View.VISIBLE) {
                        mCenterMenuShareLayout.visibility = View.VISIBLE
                    }
                    val shareWxPicUrl = "" + share[0].picUrl
                    val shareWxTitle = "" + share[0].title
                    val sharePyqPicUrl = "" + share[1].picUrl
                    val sharePyqTitle = "" + share[1].title
                    val shareQqPicUrl = "" + share[2].picUrl
                    val shareQqTitle = "" + share[2].title
                    val shareQrcodePicUrl = "" + share[3].picUrl
                    val shareQrcodeTitle = "" + share[3].title
                    loadImage(shareWxPicUrl, mCenterMenuShareWXImage)
                    loadImage(sharePyqPicUrl, mCenterMenuSharePYQImage)
                    loadImage(shareQqPicUrl, mCenterMenuShareQQImage)
                    loadImage(shareQrcodePicUrl, mCenterMenuShareQrCodeImage)
                    mCenterMenuShareWXText.text = shareWxTitle
                    mCenterMenuSharePYQText.text = sharePyqTitle
                    mCenterMenuShareQQText.text = shareQqTitle
                    mCenterMenuShareQrCodeText.text = shareQrcodeTitle
                } else {
                    mCenterMenuShareLayout.visibility = View.GONE
                }
                // Builds lists that share the banner's indexes. The pictures feed the adapter, and
                // the links and opttypes are captured by the click delegate. tipsList holds one
                // empty tip per item so its size matches picList in setData.
                val banner = menu.banner
                if (banner != null && banner.size > 0) {
                    mCenterMenuBanner.visibility = View.VISIBLE
                    val picList: MutableList<String> = ArrayList()
                    val linkList: MutableList<String> = ArrayList()
                    val opttypeList: MutableList<String> = ArrayList()
                    val tipsList: MutableList<String> = ArrayList()
                    banner.forEach {
                        val picUrl = it.picUrl.toString()
                        val linkUrl = it.linkUrl.toString()
                        val opttype = it.opttype.toString()
                        picList.add(picUrl)
                        linkList.add(linkUrl)
                        opttypeList.add(opttype)
                        tipsList.add("")
                    }
                    mCenterMenuBanner.setTransitionEffect(TransitionEffect.Default)
                    // Auto-play is turned on only when there is more than one picture, so a
                    // single-item banner stays still.
                    if (picList.size > 1) {
                        mCenterMenuBanner.setAutoPlayAble(true)
                    } else {
                        mCenterMenuBanner.setAutoPlayAble(false)
                    }
                    mCenterMenuBanner.setAdapter(object : BGABanner.Adapter<View, Any> {
                        override fun fillBannerItem(banner: BGABanner?, itemView: View?, model: Any?, position: Int) {
                            // model is the element of picList at this position, so the String cast
                            // holds as long as setData receives picList. The ImageView cast
                            // requires the banner's item views to be ImageViews.
                            loadImage(model as String, itemView as ImageView)
                        }
                    })
                    mCenterMenuBanner.setData(picList, tipsList)
                    mCenterMenuBanner.setDelegate(object : BGABanner.Delegate<View, Any> {
                        override fun onBannerItemClick(banner: BGABanner?, itemView: View?, model: Any?, position: Int) {
                            activity?.let {
                                if (!it.isFinishing) {
                                    // The size check ignores a position outside the captured
                                    // lists. Known opttypes open the main screen with a fixed
                                    // button id: "video" passes "1" and "st" passes "4", for
                                    // example. Any other opttype opens its linkUrl in a web view
                                    // when the link is non-empty.
                                    if (linkList.size > position && opttypeList.size > position) {
                                        val linkUrl = "" + linkList[position]
                                        val opttype = "" + opttypeList[position]
                                        when (opttype) {
                                            "task" -> {
                                                IntentNavigator.instance.openMainWithBtnId(it, "2", true)
                                            }
                                            "me" -> {
                                                IntentNavigator.instance.openMainWithBtnId(it, "3", true)
                                            }
                                            "video" -> {
                                                IntentNavigator.instance.openMainWithBtnId(it, "1", true)
                                            }
                                            "st" -> {
                                                IntentNavigator.instance.openMainWithBtnId(it, "4", true)
                                            }
                                            "home" -> {
                                                IntentNavigator.instance.openMainWithBtnId(it, "0", true)
                                            }
                                            else -> {
                                                if ("" != linkUrl) {
                                                    IntentNavigator.instance.openDoWebView(it, linkUrl)
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    })
                } else {
                    mCenterMenuBanner.visibility = View.GONE
                }
                val bottom = menu.bottom
                if (context != null && bottom != null) {
                    // Created once per view with this bottom list, so the adapter and
                    // onRecyclerViewClick index the same list. context!! follows the null check
                    // just above, and notifyDataSetChanged then redraws the grid.
                    if (mBottomMenuAdapter == null) {
                        mBottomMenuAdapter = MineMenuAdapter(context!!, bottom)
                        mBottomMenuAdapter!!.setListener(this)
                        mBottomMenuListView.setAdapter(mBottomMenuAdapter)
                    }
                    mBottomMenuAdapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * 获取分享数据
     */
    private fun requestShareInfo(shareType: String) {
        val request = MineSTRequest(userCode, shareType)
        val baseRequest: BaseRequest<MineSTRequest> = BaseRequest(request)
        val str = Gson().toJson(baseRequest)
        ApiHttpClient.getInstance().apiService.getMineSTInfoData(AppConfig.OPT_MINE_ST, str)
                .compose(NetworkScheduler.compose<MineSTResponse>()).subscribe(object : ApiResponse<MineSTResponse>() {
            override fun onReqSuccess(result: MineSTResponse) {
                val ret = result.ret
                if (ret == "ok") {
                    // This local datas shadows the field of the same name, so a share response
                    // never touches the page state.
                    val datas = result.datas
                    if (datas != null) {
                        val url = "" + datas.url
                        if (url == "") {
                            when (shareType) {
                                "weixin", "qq", "weixintmline" -> {
                                    ToastUtils.showToast("获取分享参数失败，请重新分享")
                                }
                                else -> {
                                    ToastUtils.showToast("正在生成收徒二维码，请稍后重新分享")
                                }
                            }
                        } else {
                            showShareDialog(shareType, datas)
                        }
                    }
                } else {
                    ToastUtils.showToast("${result.return_msg}")
                }
            }

            override fun onReqFailed(errMsg: String?) {

            }

            override fun onReqComplete() {

            }
        })
    }

    /**
     * Turns one share response into a ShareInfoRequester call. Its first argument is "st" for the
     * three link shares and "pic" for "qrcode", and its second is the target constant picked by
     * shareType. Each case passes a ShareCallback with two paths, and ShareInfoRequester decides
     * which one runs. onShareSystemJarCall goes through ShareLauncher's chooser, and
     * onShareWxJarCall calls ShareHelper directly. A null datas or an unknown shareType does
     * nothing.
     */
    private fun showShareDialog(shareType: String, datas: MineSTResponse.DatasBean?) {
        if (datas != null) {
            // Each string template turns a null field into the text null, not an empty string.
            val shareTitle = "${datas.title}"
            val shareText = "${datas.text}"
            val sharePic = "${datas.pic}"
            val shareUrl = "${datas.url}"
            val shareWXUrl = "${datas.wxurl}"

            when (shareType) {
                "weixin" -> {
                    ShareInfoRequester.INSTANCE.requestShareInfo("st", "" + AppConfig.SHARE_TARGET_WX_SESSION,
                            shareTitle, shareText, sharePic, shareUrl, shareWXUrl,
                            object : ShareCallback {
                                override fun onShareSystemJarCall(shareTypeCall: String?, shareContextCall: String) {
                                    activity?.let {
                                        if (!it.isFinishing) {
                                            ShareLauncher.INSTANCE.shareTextWithChooser(it, shareContextCall)
                                        }
                                    }

                                }

                                override fun onShareWxJarCall(shareTypeCall: String, shareTargetCall: String,
                                                              shareTitleCall: String, shareDescCall: String,
                                                              shareImageUrlCall: String, shareUrlCall: String) {
                                    // A shareTypeCall of "video" takes the video path, and any
                                    // other value shares a webpage to the session target.
                                    if ("video" == shareTypeCall) {
                                        ShareHelper.instance.shareVideoSession(shareUrlCall, shareTitleCall,
                                                shareDescCall, shareImageUrlCall)
                                    } else {
                                        ShareHelper.instance.shareWebpageSession(shareUrlCall, shareTitleCall,
                                                shareDescCall, shareImageUrlCall)
                                    }
                                }
                            })
                }
                "weixintmline" -> {
                    // Same flow as "weixin", but with the timeline target constant and the
                    // timeline methods of ShareHelper.
                    ShareInfoRequester.INSTANCE.requestShareInfo("st", "${AppConfig.SHARE_TARGET_WX_TIMELINE}",
                            shareTitle, shareText, sharePic, shareUrl, shareWXUrl,
                            object : ShareCallback {
                                override fun onShareSystemJarCall(shareTypeCall: String?, shareContextCall: String) {
                                    activity?.let {
                                        if (!it.isFinishing) {
                                            ShareLauncher.INSTANCE.shareTextWithChooser(it, shareContextCall)
                                        }
                                    }
                                }

                                override fun onShareWxJarCall(shareTypeCall: String, shareTargetCall: String,
                                                              shareTitleCall: String, shareDescCall: String,
                                                              shareImageUrlCall: String, shareUrlCall: String) {
                                    if ("video" == shareTypeCall) {
                                        ShareHelper.instance.shareVideoTimeline(shareUrlCall, shareTitleCall,
                                                shareDescCall, shareImageUrlCall)
                                    } else {
                                        ShareHelper.instance.shareWebpageTimeline(shareUrlCall, shareTitleCall,
                                                shareDescCall, shareImageUrlCall)
                                    }
                                }
                            })
                }
                "qq" -> {
                    // Unlike the other cases, shareUrl fills both URL arguments here, so wxurl is
                    // not used for "qq".
                    ShareInfoRequester.INSTANCE.requestShareInfo("st", "${AppConfig.SHARE_TARGET_QQ}",
                            shareTitle, shareText, sharePic, shareUrl, shareUrl,
                            object : ShareCallback {
                                override fun onShareSystemJarCall(shareTypeCall: String?, shareContextCall: String) {
                                    activity?.let {
                                        if (!it.isFinishing) {
                                            ShareLauncher.INSTANCE.shareTextWithChooser(it, shareContextCall)
                                        }
                                    }
                                }

                                override fun onShareWxJarCall(shareTypeCall: String, shareTargetCall: String,
                                                              shareTitleCall: String, shareDescCall: String,
                                                              shareImageUrlCall: String, shareUrlCall: String) {
                                    activity?.let {
                                        if (!it.isFinishing) {
                                            ShareHelper.instance.shareToQQ(it, shareTitleCall, shareDescCall, shareUrlCall,
                                                    shareImageUrlCall, object : IUiListener {
                                                override fun onComplete(response: Any?) {
                                                }

                                                override fun onError(error: UiError?) {
                                                }

                                                override fun onCancel() {
                                                }
                                            })
                                        }
                                    }

                                }
                            })
                }
                "qrcode" -> {
                    // "qrcode" also uses the session target constant, but passes "pic" as the
                    // first argument.
                    ShareInfoRequester.INSTANCE.requestShareInfo("pic", "" + AppConfig.SHARE_TARGET_WX_SESSION,
                            shareTitle, shareText, sharePic, shareUrl, shareWXUrl,
                            object : ShareCallback {
                                override fun onShareSystemJarCall(shareTypeCall: String?, shareContextCall: String) {
                                    activity?.let {
                                        if (!it.isFinishing) {
                                            // On this path the system chooser shares an image
                                            // rather than text.
                                            ShareLauncher.INSTANCE.shareImageWithChooser(it, shareContextCall)
                                        }
                                    }

                                }

                                override fun onShareWxJarCall(shareTypeCall: String, shareTargetCall: String,
                                                              shareTitleCall: String, shareDescCall: String,
                                                              shareImageUrlCall: String, shareUrlCall: String) {
                                    // shareUrlCall is URL-decoded with StringUtils.urlDecode
                                    // before it is passed on as the image URL.
                                    val decode: String = StringUtils.urlDecode(shareUrlCall)
                                    ShareHelper.instance.shareImageUrlSession(decode)
                                }
                            })
                }
            }
        }
    }

    /**
     * Glide is bound to the application context, so the request follows the application's
     * lifecycle rather than this fragment's. asBitmap decodes a still bitmap, so an animated image
     * shows only one frame.
     */
    private fun loadImage(url: String?, imageView: ImageView) {
        Glide.with(MyApplication.mappContext)
                .asBitmap()
                .load(url)
                .into(imageView)
    }


    /**
     * Every lookup casts with as, so an id missing from fragment_mine or a view of another type
     * throws here, and the layout and these declared types must stay in step. This method also
     * sets up the four-column grid and routes every page click to onClick.
     */
    private fun bindViews(view: View) {
        val scrollView = view.findViewById<View>(R.id.mine_nested_scroll_view) as NestedScrollView
        mToolBarLayout = view.findViewById<View>(R.id.mine_toolbar_layout) as LinearLayout
        mToolBarText = view.findViewById<View>(R.id.mine_toolbar_text) as TextView

        mTopBarMsgImage = view.findViewById<View>(R.id.mine_top_header_msg_image) as ImageView
        mTopBarMsgDot = view.findViewById<View>(R.id.mine_top_header_msg_dot) as TextView
        mTopBarSettingImage = view.findViewById<View>(R.id.mine_top_header_setting_image) as ImageView

        mTopUserInfoHeaderImage = view.findViewById<View>(R.id.mine_top_userInfoHeaderImage) as CircleImageView
        mTopUserInfoNickText = view.findViewById<View>(R.id.mine_top_userInfoNickText) as TextView
        mTopUserInfoInvCodeText = view.findViewById<View>(R.id.mine_top_userInfoInvCodeText) as TextView
        mTopUserInfoInvCodeCopy = view.findViewById<View>(R.id.mine_top_userInfoInvCodeCopy) as TextView
        mTopUserUpCodeText = view.findViewById<View>(R.id.mine_top_userUpCodeText) as TextView
        mTopUserInfoShareLevelImage = view.findViewById<View>(R.id.mine_top_userInfoShareLevelImage) as ImageView
        mTopUserAccountLayout = view.findViewById<View>(R.id.mine_top_account_layout) as LinearLayout
        mTopUserAccountText = view.findViewById<View>(R.id.mine_top_account_text) as TextView
        mTopUserInComeLayout = view.findViewById<View>(R.id.mine_top_income_layout) as LinearLayout
        mTopUserInComeText = view.findViewById<View>(R.id.mine_top_income_text) as TextView
        mTopUserTodayInComeLayout = view.findViewById<View>(R.id.mine_top_today_income_layout) as LinearLayout
        mTopUserTodayIncomeText = view.findViewById<View>(R.id.mine_top_today_income_text) as TextView

        mCenterMenuTXLayout = view.findViewById<View>(R.id.mine_center_menu_tx_layout) as LinearLayout
        mCenterMenuTXImage = view.findViewById<View>(R.id.mine_center_menu_tx_image) as ImageView
        mCenterMenuTXText = view.findViewById<View>(R.id.mine_center_menu_tx_text) as TextView
        mCenterMenuQBLayout = view.findViewById<View>(R.id.mine_center_menu_qb_layout) as LinearLayout
        mCenterMenuQBImage = view.findViewById<View>(R.id.mine_center_menu_qb_image) as ImageView
        mCenterMenuQBText = view.findViewById<View>(R.id.mine_center_menu_qb_text) as TextView
        mCenterMenuKFLayout = view.findViewById<View>(R.id.mine_center_menu_kf_layout) as LinearLayout
        mCenterMenuKFImage = view.findViewById<View>(R.id.mine_center_menu_kf_image) as ImageView
        mCenterMenuKFText = view.findViewById<View>(R.id.mine_center_menu_kf_text) as TextView
        mCenterMenuInvLayout = view.findViewById<View>(R.id.mine_center_menu_inv_layout) as ConstraintLayout
        mCenterMenuInvLeftImage = view.findViewById<View>(R.id.mine_center_menu_inv_leftImage) as ImageView
        mCenterMenuInvTopText = view.findViewById<View>(R.id.mine_center_menu_inv_topTv) as TextView
        mCenterMenuInvBottomText = view.findViewById<View>(R.id.mine_center_menu_inv_bottomTv) as TextView
        mCenterMenuInvRedDot = view.findViewById<View>(R.id.mine_center_menu_inv_reddot) as TextView


        mCenterMenuShareLayout = view.findViewById<View>(R.id.mine_center_menu_share_layout) as LinearLayout
        mCenterMenuShareWXLayout = view.findViewById<View>(R.id.mine_center_menu_share_wx_layout) as LinearLayout
        mCenterMenuShareWXImage = view.findViewById<View>(R.id.mine_center_menu_share_wx_image) as ImageView
        mCenterMenuShareWXText = view.findViewById<View>(R.id.mine_center_menu_share_wx_text) as TextView
        mCenterMenuSharePYQLayout = view.findViewById<View>(R.id.mine_center_menu_share_pyq_layout) as LinearLayout
        mCenterMenuSharePYQImage = view.findViewById<View>(R.id.mine_center_menu_share_pyq_image) as ImageView
        mCenterMenuSharePYQText = view.findViewById<View>(R.id.mine_center_menu_share_pyq_text) as TextView
        mCenterMenuShareQQLayout = view.findViewById<View>(R.id.mine_center_menu_share_qq_layout) as LinearLayout
        mCenterMenuShareQQImage = view.findViewById<View>(R.id.mine_center_menu_share_qq_image) as ImageView
        mCenterMenuShareQQText = view.findViewById<View>(R.id.mine_center_menu_share_qq_text) as TextView
        mCenterMenuShareQrCodeLayout = view.findViewById<View>(R.id.mine_center_menu_share_qrcode_layout) as LinearLayout
        mCenterMenuShareQrCodeImage = view.findViewById<View>(R.id.mine_center_menu_share_qrcode_image) as ImageView
        mCenterMenuShareQrCodeText = view.findViewById<View>(R.id.mine_center_menu_share_qrcode_text) as TextView

        mCenterMenuBanner = view.findViewById<View>(R.id.mine_center_banner) as BGABanner

        mBottomMenuListView = view.findViewById<View>(R.id.mine_bottom_list_view) as RecyclerView

        mPushIsOpenLayout = view.findViewById<View>(R.id.mine_push_is_open_layout) as LinearLayout
        mPushToOpenBtn = view.findViewById<View>(R.id.mine_push_to_open_btn) as TextView


        mBottomMenuListView.layoutManager = GridLayoutManager(context, 4)
        // Nested scrolling is turned off so the grid inside the NestedScrollView leaves the
        // scrolling to the outer view.
        mBottomMenuListView.setNestedScrollingEnabled(false)

        mTopBarMsgImage.setOnClickListener(this)
        mTopBarSettingImage.setOnClickListener(this)

        mTopUserInfoHeaderImage.setOnClickListener(this)
        mTopUserInfoInvCodeCopy.setOnClickListener(this)
        mTopUserAccountLayout.setOnClickListener(this)
        mTopUserInComeLayout.setOnClickListener(this)
        mTopUserTodayInComeLayout.setOnClickListener(this)

        mCenterMenuTXLayout.setOnClickListener(this)
        mCenterMenuQBLayout.setOnClickListener(this)
        mCenterMenuKFLayout.setOnClickListener(this)
        mCenterMenuInvLayout.setOnClickListener(this)
        mCenterMenuShareWXLayout.setOnClickListener(this)
        mCenterMenuSharePYQLayout.setOnClickListener(this)
        mCenterMenuShareQQLayout.setOnClickListener(this)
        mCenterMenuShareQrCodeLayout.setOnClickListener(this)

        mPushToOpenBtn.setOnClickListener(this)

        // The toolbar row starts hidden, and nothing in this class makes it visible again.
        mToolBarLayout.visibility = View.GONE
    }
}
