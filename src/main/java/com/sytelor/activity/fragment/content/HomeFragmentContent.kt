/*
 * Shows a paged list of articles for one article type, with pull-down refresh, pull-up and
 * automatic load-more, and click-through to web pages. onRefresh and onLoadmore set page and call
 * requestArticleList, which sends a JSON request and passes the response to appendResponse, which
 * merges it into artList. artList is the list the adapter displays, so every change is followed by
 * a notify call. onCreate must run before onViewCreated, because the adapter is built on the
 * artList created there. Lazy loading, a RefreshEvent from EventBus and onItemClick all start a
 * refresh through SpringView.callFresh instead of calling onRefresh directly.
 */
package com.sytelor.activity.fragment.content

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.OnLoadMoreListener
import app.callback.RecyclerViewClickListener
import app.callback.ViewIndexListener
import app.model.RefreshEvent
import app.model.EventNewUserTxEntity
import app.model.UpReadPositionEntity
import app.util.AppConfig
import app.util.AppInfoReader
import app.util.IntentNavigator
import app.util.NetworkUtils
import app.util.ToastUtils
import app.widget.spring.RefreshFooter
import app.widget.spring.RefreshHeader
import com.bumptech.glide.Glide
import com.sytelor.R
import com.sytelor.adapter.ArtListAdapter
import com.sytelor.base.BaseFragment
import com.sytelor.base.BaseRequest
import com.sytelor.base.MyApplication
import com.sytelor.net.AppUrl
import com.sytelor.net.client.ApiHttpClient
import com.sytelor.net.client.ApiResponse
import com.sytelor.net.client.NetworkScheduler
import com.sytelor.net.request.NewArtListRequest
import com.sytelor.net.response.ArtVideoListResponse
import com.sytelor.widget.MyDividerItemDecoration
import com.google.gson.Gson
import com.liaoinstan.springview.widget.SpringView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HomeFragmentContent : BaseFragment(), SpringView.OnFreshListener, RecyclerViewClickListener,
    ViewIndexListener {
    /**
     * Sent as art_type in every request, and also used as the key for the per-type last_req cache
     * in MyApplication.
     */
    private lateinit var typeId: String
    private lateinit var typeName: String
    /**
     * Set true when a request starts and false in the success, failure and complete callbacks.
     * Only the adapter's automatic load-more checks it.
     */
    private var loading = false
    /**
     * Set only by onRefreshEvent and cleared by the next requestArticleList, so exactly one
     * request carries touch_action "refresh".
     */
    private var needRefresh = false
    private lateinit var header: RefreshHeader
    /**
     * Holds DatasBean articles, TopNotifyBean items and at most one UpReadPositionEntity marker.
     * It is the same instance the adapter reads.
     */
    private lateinit var artList: MutableList<Any>
    private lateinit var adapter: ArtListAdapter
    private var clickIndex = 0
    /**
     * Non-zero once a response has inserted topNotify items. appendResponse removes old
     * TopNotifyBean entries only while it is non-zero.
     */
    private var topNotifyCount = 0
    private val TAG = "HomeFragmentContent"
    /**
     * Starts at 1, is reset to 1 by onRefresh and is raised by load-more. After a failed request
     * it drops by one with a floor of 1: page 3 becomes 2, and page 1 becomes 0 and is clamped
     * back to 1.
     */
    private var page = 1
    /**
     * Read from AppInfoReader on first use, which is the first request.
     */
    private val openid by lazy { AppInfoReader.getUsername() }
    /**
     * The latest response tip, which the delayed header runnable reads when it runs.
     */
    private var tip = ""
    /**
     * Arguments come from newInstance. Without them, typeId and typeName stay uninitialized, and
     * any later read of them throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        artList = ArrayList<Any>()
        if (arguments != null) {
            // getString gives null for a missing key, and toString then stores the text "null".
            typeId = requireArguments().getString("typeId").toString()
            typeName = requireArguments().getString("typeName").toString()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        try {
            // The isRegistered guard keeps repeated view creation from registering twice.
            // Unregistering happens in onDestroy, so the subscription outlives view recreation.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val view = inflater.inflate(R.layout.fragment_home_content, container, false)
        return view
    }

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
     * Clears this type's last_req cache and resets page, so a recreated view starts from a first
     * page with no cached state. It also reverses the setFirstLoadData(true) made in
     * onLazyLoadData.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        MyApplication.Companion.removeCacheArtTypeById(typeId)
        page = 1
        setFirstLoadData(false)
        Glide.get(MyApplication.mappContext).clearMemory()
        mPrint(
            this,
            TAG,
            "当前文章已经销毁:: mTypeName = $typeName , mTypeId = $typeId"
        )
    }

    
    override fun onLazyLoadData() {
        super.onLazyLoadData()
        mPrint(
            this,
            TAG,
            "可以懒加载....mTypeId = $typeId , mTypeName = $typeName"
        )
        // Hides the progress bar that onViewCreated showed.
        setFirstLoadData(true)
        view?.findViewById<ProgressBar>(R.id.home_content_progress_bar)?.visibility =
            View.GONE

        // The 50 ms delay gives the view time to settle before callFresh starts the header
        // refresh, which reaches onRefresh through the listener set in onViewCreated.
        Handler().postDelayed(object : Runnable {

            override fun run() {
                view?.findViewById<SpringView>(R.id.home_content_spring_view)
                    ?.callFresh()
            }
        },50)
    }

    /**
     * Opens the clicked item. Articles are first marked read, and only that row is redrawn.
     */
    override fun onRecyclerViewClick(view: View?, position: Int) {
        mPrint(this, TAG, "onRecyclerViewClick::当前点击了[position = $position]")
        try {
            val item = artList[position]
            if (item is ArtVideoListResponse.DatasBean) {
                // Concatenation with "" keeps these values non-null; a null field becomes "null".
                val url = "" + item.art_url
                val art_source = "" + item.art_source
                val artId = "" + item.art_id
                val art_classify = "" + item.art_classify
                clickIndex = position
                if (!item.isReadOver) {
                    item.isReadOver = true
                    adapter.notifyItemChanged(clickIndex)
                }
                val mActivity = activity ?: return
                if (mActivity.isFinishing) {
                    return
                }
                // art_classify is checked before art_source. An item with classify "2" and source
                // "bd" therefore opens in openDoWebView.
                if ("2" == art_classify) {
                    IntentNavigator.instance.openDoWebView(mActivity, url)
                    return
                }
                if ("bd" == art_source) {
                    IntentNavigator.instance.openOtherWebDetail(mActivity, url, artId, art_classify)
                    return
                }
                IntentNavigator.instance.openWebDetail(mActivity, url)
            } else if (item is ArtVideoListResponse.TopNotifyBean) {
                val open_type = item.open_type
                val url = item.url
                if (url == null || "" == url) {
                    return
                }
                val mActivity = activity ?: return
                if (mActivity.isFinishing) {
                    return
                }
                if ("art" == open_type) {
                    IntentNavigator.instance.openWebDetail(mActivity, url)
                } else {
                    IntentNavigator.instance.openDoWebView(mActivity, url)
                }
            }
        } catch (e: Exception) {
            // Any exception, including a position outside artList, is printed and the click is
            // ignored.
            e.printStackTrace()
        }
    }

    @Subscribe
    fun onRefreshEvent(event: RefreshEvent) {
        // Acts only for the "article" tag, while this fragment is visible and already has items.
        if ("article" == event.tag && userVisibleHint) {
            if (artList.size > 0) {
                // Marks the next request as "refresh", then scrolls to the top and triggers the
                // header refresh 100 ms later.
                needRefresh = true
                view?.findViewById<RecyclerView>(R.id.home_content_recycler_view)?.scrollToPosition(
                    0
                )
                view?.findViewById<ViewGroup>(R.id.home_content_spring_view)?.postDelayed(
                    object : Runnable {
                        override fun run() {
                            view?.findViewById<SpringView>(R.id.home_content_spring_view)
                                ?.callFresh()
                        }
                    },
                    100
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An empty click listener makes the root view consume taps, so they do not reach views
        // beneath it.
        view.isClickable = true
        view.setOnClickListener { }
        requireView().findViewById<ProgressBar>(R.id.home_content_progress_bar)?.visibility =
            View.VISIBLE
        header = RefreshHeader(requireContext())
        val spring_view = requireView().findViewById<SpringView>(R.id.home_content_spring_view)
        val footer: RefreshFooter = RefreshFooter(spring_view.context)
        spring_view.setFooter(footer)
        spring_view.setHeader(header)
        // The spring view uses the FOLLOW type with BOTH from setGive, and routes pull-down to
        // onRefresh() and pull-up to onLoadmore().
        spring_view.setType(SpringView.Type.FOLLOW)
        spring_view.setGive(SpringView.Give.BOTH)
        spring_view.setListener(this)
        requireView().findViewById<RecyclerView>(R.id.home_content_recycler_view).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.home_content_recycler_view).addItemDecoration(
            MyDividerItemDecoration(
                requireContext(),
                LinearLayoutManager.VERTICAL
            )
        )
        // The adapter receives this fragment for its look-refresh and item-click callbacks and
        // reads artList directly.
        adapter = ArtListAdapter(requireContext(), artList)
        adapter.setLookRefreshListener(this)
        adapter.setOnItemClickListener(this)
        adapter.setLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                mPrint(this@HomeFragmentContent, TAG, "自动加载啊")
                // The loading check stops the list end from firing overlapping load-more requests.
                // page is raised before the request is sent.
                if (!loading) {
                    page++
                    requestArticleList(false)
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.home_content_recycler_view).adapter = adapter
    }

    //上拉加载更多
    override fun onLoadmore() {
        // This pull-up path does not check loading.
        if (NetworkUtils.isNetworkAvailable()) {
            page++
            requestArticleList(false)
        } else {
            ToastUtils.showNetworkError()
            view?.findViewById<SpringView>(R.id.home_content_spring_view)
                ?.onFinishFreshAndLoad()
        }
    }

    /**
     * isPullDown selects the direction: true for pull-down, where results go to the top, and false for
     * load-more, where results are appended. A pending needRefresh overrides both and is cleared
     * here, so only one request is ever sent as "refresh".
     */
    private fun requestArticleList(isPullDown: Boolean) {
        loading = true
        // Builds the request from typeId, openid, the current page and the cached last_req for
        // this type.
        val newArtListRequest = NewArtListRequest()
        newArtListRequest.art_type = typeId //文章类型对应的id
        newArtListRequest.openid = openid //用户的openid
        newArtListRequest.page = page
        // needRefresh takes precedence over isPullDown. If both are true, the request still goes
        // out as "refresh".
        if (needRefresh) {
            needRefresh = false
            newArtListRequest.touch_action = "refresh"
        } else if (isPullDown) {
            newArtListRequest.touch_action = "down"
        } else {
            newArtListRequest.touch_action = "up"
        }
        newArtListRequest.last_req =
            MyApplication.Companion.getCacheArtTypeById(typeId)
        val requestData = BaseRequest(newArtListRequest)
        // The BaseRequest wrapper is serialized with Gson and sent as the jdata parameter together
        // with OPT_ART_LIST.
        val jdata = Gson().toJson(requestData)
        mPrint(this, TAG, "请求文章列表 url = " + AppUrl.APP_URL + "?opttype=ART_LIST&jdata=" + jdata)
        ApiHttpClient.getInstance().getApiService()
                .getArticleListsData(
                    AppConfig.OPT_ART_LIST,
                    jdata
                )
                .compose(NetworkScheduler.compose())
                .subscribe(object : ApiResponse<ArtVideoListResponse>() {

                    // Runs for any server reply. ret decides whether it is treated as data or as
                    // an error message.
                    override fun onReqSuccess(artVideoListResponses: ArtVideoListResponse) {
                        loading = false
                        if ("ok" == artVideoListResponses.ret) {
                            if (artVideoListResponses.last_req != null) {
                                val list = artVideoListResponses.last_req
                                // Only the first last_req entry is cached; its filter_id and
                                // req_time are sent back as last_req on the next request.
                                if (list!!.size > 0) {
                                    MyApplication.Companion.addCacheArtTypeById(
                                        typeId, list[0].filter_id.toString(),
                                        list[0].req_time.toString()
                                    )
                                }
                            }
                            val tx = artVideoListResponses.tx
                            if (tx != null) {
                                // A tx block is forwarded to other EventBus subscribers as an
                                // EventNewUserTxEntity.
                                EventBus.getDefault().post(
                                    EventNewUserTxEntity(
                                        tx.tipMsg,
                                        tx.linkUrl, tx.tipBtn
                                    )
                                )
                            }
                            // A response without datas leaves artList untouched, and its topNotify
                            // items are skipped too.
                            if (artVideoListResponses.datas != null) {
                                appendResponse(isPullDown, artVideoListResponses)
                            }
                            // String concatenation turns a null tip into "null". The header shows
                            // it 500 ms later, reading tip at that moment.
                            tip = "" + artVideoListResponses.tip
                            Handler().postDelayed(object : Runnable {

                                override fun run() {
                                    header.showTip(tip)
                                }
                            } , 500)
                        } else {
                            // A non-"ok" reply undoes the page step, using the same floor of 1 as
                            // onReqFailed.
                            page--
                            if (page <= 1) {
                                page = 1
                            }
                            ToastUtils.showToast(artVideoListResponses.return_msg.toString())
                        }
                        // Ends both the header and footer animations, whatever the outcome. this@
                        // is needed because view here would resolve inside the anonymous object.
                        this@HomeFragmentContent.view?.findViewById<SpringView>(R.id.home_content_spring_view)
                            ?.onFinishFreshAndLoad()
                    }

                    override fun onReqFailed(errMsg: String) {
                        loading = false
                        page--
                        if (page <= 1) {
                            page = 1
                        }
                        mPrint(
                            this@HomeFragmentContent,
                            TAG,
                            "onRequestArtListData::onReqFailed::[errMsg = $errMsg]"
                        )
                        this@HomeFragmentContent.view?.findViewById<SpringView>(R.id.home_content_spring_view)
                            ?.onFinishFreshAndLoad()
                        ToastUtils.showToast("获取文章列表失败::[errMsg = $errMsg]")
                    }

                    override fun onReqComplete() {
                        loading = false
                    }
                })
    }

    /**
     * On pull-down the list becomes: new topNotify items, new datas, an UpReadPositionEntity marker,
     * then the older items. The marker is only inserted when the list already had items, so the
     * first load has none.
     */
    private fun appendResponse(isPullDown: Boolean, artVideoListResponses: ArtVideoListResponse) {
        // Example: artList is [T1, A, B, marker, C], topNotifyCount is 1, the new datas are [D, E]
        // and the new topNotify is [T2]. The loop removes T1, keeps A and B, removes the marker
        // and stops, leaving [A, B, C]. The inserts then give [T2, D, E, marker, A, B, C].
        if (isPullDown) {
            mPrint(this, "YUB", "mArtListData.count() = " + artList.size)
            if (artList.size != 0) {
                val iterator = artList.iterator()
                while (iterator.hasNext()) {
                    val o = iterator.next()
                    //删除上次加载的全部已经置顶的数据
                    if (topNotifyCount != 0 && o is ArtVideoListResponse.TopNotifyBean) {
                        iterator.remove()
                    } else if (o is UpReadPositionEntity) {
                        iterator.remove()
                        // Stops at the first marker, so items after it are never scanned.
                        break
                    }
                }
                // Added before the new data is inserted at index 0, so the marker ends up right
                // after the new articles and before the older ones.
                artList.add(0, UpReadPositionEntity("art"))
            }
            artList.addAll(0, artVideoListResponses.datas!!)
            if (artVideoListResponses.topNotify != null) {
                if (artVideoListResponses.topNotify!!.size > 0) {
                    topNotifyCount = artVideoListResponses.topNotify!!.size
                    artList.addAll(0, artVideoListResponses.topNotify!!)
                }
            }
        } else {
            // Load-more appends at the end, with no marker and no top items.
            artList.addAll(artVideoListResponses.datas!!)
        }
        // A full refresh is used because items can be removed and inserted at the front and in the
        // middle.
        adapter.notifyDataSetChanged()
    }

    //下拉刷新
    override fun onRefresh() {
        if (NetworkUtils.isNetworkAvailable()) {
            // A pull-down always restarts from page 1, and the results go to the top of the list.
            page = 1
            requestArticleList(true)
        } else {
            ToastUtils.showNetworkError()
            view?.findViewById<SpringView>(R.id.home_content_spring_view)
                ?.onFinishFreshAndLoad()
        }
    }

    /**
     * Scrolls to the top and starts the same header refresh as lazy loading. needRefresh is not
     * set, so the request is sent as "down".
     */
    override fun onItemClick(itemView: View, position: Int) {
        view?.findViewById<RecyclerView>(R.id.home_content_recycler_view)
            ?.scrollToPosition(0)
        Handler().postDelayed(object : Runnable {
            override fun run() {
                view?.findViewById<SpringView>(R.id.home_content_spring_view)
                    ?.callFresh()
            }
        },50)
    }
    companion object {
        /**
         * The argument keys must match the ones onCreate reads.
         */
        fun newInstance(typeId: String, typeName: String): HomeFragmentContent {
            val args = Bundle()
            args.putString("typeId", typeId)
            args.putString("typeName", typeName)
            val fragment = HomeFragmentContent()
            fragment.arguments = args
            return fragment
        }
    }
}
