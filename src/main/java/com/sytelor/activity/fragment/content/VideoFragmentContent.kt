/*
 * Shows one article type's video list in a pull-to-refresh SpringView over a RecyclerView, and
 * fetches its pages from the server with Gson-encoded requests. A lazy first load, a RefreshEvent
 * and the ViewIndexListener callback each trigger SpringView.callFresh, which leads to onRefresh
 * and requestVideoList(true), just as a header pull does. The footer and the adapter's load-more
 * listener raise page and call requestVideoList(false). Replies are merged by addVideoList into
 * mVideoListData, the list the adapter shares. The last_req values from each reply are cached per
 * type id in MyApplication and sent with the next request.
 */
package com.sytelor.activity.fragment.content

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.callback.OnLoadMoreListener
import app.callback.RecyclerViewClickListener
import app.callback.ViewIndexListener
import app.model.RefreshEvent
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
import com.sytelor.adapter.VideoListAdapter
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

/**
 * Serves as its own SpringView listener, adapter click listener and ViewIndexListener, so every
 * refresh and click path comes back into this class.
 */
class VideoFragmentContent : BaseFragment(), SpringView.OnFreshListener, RecyclerViewClickListener, ViewIndexListener {

    private val logTag = "VideoFragmentContent"
    /**
     * Filled from arguments in onCreate, where calling toString on a missing key gives the text
     * "null".
     */
    private lateinit var mTypeName: String
    /**
     * Sent as art_type, and also used as the key for the cached last_req values and for removing
     * them in onDestroyView.
     */
    private lateinit var mTypeId: String
    private lateinit var mAdapter: VideoListAdapter
    /**
     * Created once in onCreate and handed to VideoListAdapter, so the adapter sees every change
     * addVideoList makes. It holds DatasBean items plus at most one UpReadPositionEntity marker.
     */
    private lateinit var mVideoListData: MutableList<Any>
    /**
     * Kept in a field so a successful reply can show its tip on this same header.
     */
    private lateinit var mDefaultHeader: RefreshHeader
    /**
     * Only load-more raises it, and a failed load-more lowers it again. A refresh sends it
     * unchanged.
     */
    private var page = 1

    private var tip= ""

    /**
     * Set when a request starts and cleared by every reply callback. Only the adapter's load-more
     * listener checks it before asking for the next page.
     */
    private var loading = false

    /**
     * Read on the first request and reused for every later one.
     */
    private val openId: String by lazy { AppInfoReader.getUsername() }

    // Views of app_fragment_video_content.xml
    private val video_content_progress_bar: android.widget.ProgressBar? get() = view?.findViewById(R.id.video_content_progress_bar)
    /**
     * Each getter calls findViewById on every access and returns null once the fragment has no
     * view, so delayed callbacks use ?. to do nothing on a destroyed view.
     */
    private val video_content_recycler_view: androidx.recyclerview.widget.RecyclerView? get() = view?.findViewById(R.id.video_content_recycler_view)
    private val video_content_spring_view: com.liaoinstan.springview.widget.SpringView? get() = view?.findViewById(R.id.video_content_spring_view)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mVideoListData = ArrayList()
        if (arguments != null) {
            mTypeId = arguments?.getString("typeId").toString()
            mTypeName = arguments?.getString("typeName").toString()
        }

        try {
            // The isRegistered check stops a second register call. Any exception is only printed,
            // and the fragment goes on without events.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.app_fragment_video_content, container, false)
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

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping this type's cached last_req and resetting page makes the next view's first
        // request start over. mVideoListData is kept, because it is created in onCreate and not
        // here.
        MyApplication.Companion.removeCacheArtTypeById(mTypeId)
        page = 1
        isFirstLoadData = false

        // This clears Glide's memory cache for the whole application, not only this fragment's
        // images.
        Glide.get(MyApplication.mappContext).clearMemory()

        mPrint(this, logTag, "当前文章已经销毁:: mTypeName = $mTypeName , mTypeId = $mTypeId")
    }

    override fun onLazyLoadData() {
        super.onLazyLoadData()
        isFirstLoadData = true
        video_content_progress_bar?.visibility = View.GONE

        // After 50 ms this starts a header refresh, which reaches onRefresh and loads the first
        // data.
        Handler().postDelayed({ video_content_spring_view?.callFresh() }, 50)
    }

    override fun onRecyclerViewClick(view: View?, position: Int) {
        // Only clicks on an item's root open a page, and the type check below skips the position
        // marker.
        if (view?.id == R.id.layout_item_root) {
            try {
                val data = mVideoListData[position]

                if (data is ArtVideoListResponse.DatasBean) {
                    // Concatenating with "" turns a null field into the text "null" instead of
                    // throwing.
                    val url = "" + data.art_url
                    val art_source = "" + data.art_source
                    val artId = "" + data.art_id

                    val art_classify = "" + data.art_classify

                    val context = activity ?: return

                    if (context.isFinishing) return

                    // art_classify is checked first, so an item with source "bd" and classify "2"
                    // still opens openDoWebView.
                    if ("2" == art_classify) {
                        IntentNavigator.instance.openDoWebView(context, url)
                    } else if ("bd" == art_source) {
                        IntentNavigator.instance.openOtherWebDetail(context, url, artId, art_classify)
                    } else {
                        IntentNavigator.instance.openWebDetail(context, url)
                    }

                }

            } catch (e: Exception) {
                // Any exception, such as a position outside the list, ends the click without any
                // action.
                return
            }

        }
    }


    @Subscribe
    fun onRefreshEvent(event: RefreshEvent) {
        // The refresh runs only for the "video" tag while this fragment is visible and has data.
        // It scrolls to the top, then refreshes 100 ms later.
        if ("video" == event.tag) {
            //重复点击刷新
            if (userVisibleHint && mVideoListData.size > 0) {
                video_content_recycler_view?.scrollToPosition(0)
                video_content_spring_view?.postDelayed({ video_content_spring_view?.callFresh() }, 100)
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stored in mDefaultHeader so that requestVideoList can call showTip on it later.
        mDefaultHeader = RefreshHeader(context)

        video_content_progress_bar?.visibility = View.VISIBLE


        video_content_spring_view!!.setFooter(RefreshFooter(video_content_spring_view!!.context))
        video_content_spring_view!!.setHeader(mDefaultHeader)
        video_content_spring_view!!.setType(SpringView.Type.FOLLOW)
        video_content_spring_view!!.setGive(SpringView.Give.BOTH)
        video_content_spring_view!!.setListener(this)



        video_content_recycler_view!!.layoutManager = LinearLayoutManager(context)
        video_content_recycler_view!!.addItemDecoration(MyDividerItemDecoration(context, LinearLayoutManager.VERTICAL))
        mAdapter = VideoListAdapter(context!!, mVideoListData)
        mAdapter.setLookRefreshListener(this)
        mAdapter.setClickListener(this)
        // This listener skips the request while one is in flight. Otherwise it moves to the next
        // page, and a failure moves page back.
        mAdapter.setLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                if (!loading) {
                    page++
                    requestVideoList(false)
                }
            }
        })

        video_content_recycler_view!!.adapter = mAdapter

    }

    /**
     * The footer path checks the network but not loading. With no network it only ends the footer
     * animation and leaves page as it is.
     */
    override fun onLoadmore() {
        if (NetworkUtils.isNetworkAvailable()) {
            page++
            requestVideoList(false)
        } else {
            ToastUtils.showNetworkError()

            if (video_content_spring_view != null)
                video_content_spring_view!!.onFinishFreshAndLoad()
        }
    }

    private fun requestVideoList(isRefresh: Boolean) {
        loading = true
        val request = NewArtListRequest()
        request.art_type = mTypeId
        request.openid = openId
        request.page = page

        // isRefresh true sends "down" and puts the results on top (see addVideoList).
        if (isRefresh) {
            //下拉
            request.touch_action = "down"
        } else {
            //上拉
            request.touch_action = "up"
        }

        // Sends the filter_id and req_time cached from the last ok reply for this type.
        request.last_req = MyApplication.Companion.getCacheArtTypeById(mTypeId)

        val baseRequest = BaseRequest<NewArtListRequest>(request)

        val json = Gson().toJson(baseRequest)

        mPrint(this, logTag, "请求视频列表 url = " + AppUrl.APP_URL + "?opttype=VIDEO_LIST&jdata=" + json)


        ApiHttpClient.getInstance().apiService.getVideoListsData(AppConfig.OPT_VIDEO_LIST, json)
                .compose(NetworkScheduler.compose())
                .subscribe(object : ApiResponse<ArtVideoListResponse>() {
                    override fun onReqSuccess(result: ArtVideoListResponse) {

                        loading = false
                        if ("ok" == result.ret) {

                            // Only the first last_req entry is cached, and it replaces the earlier
                            // values for this type.
                            if (result.last_req != null && result.last_req.size > 0) {
                                MyApplication.Companion.addCacheArtTypeById(mTypeId, result.last_req[0].filter_id.toString(), result.last_req[0].req_time.toString())
                            }

                            // When datas is null the list stays the same, but the tip is still
                            // shown and the animations still end.
                            if (result.datas != null) {
                                addVideoList(isRefresh, result)
                            }

                            tip = "" + result.tip

                            // The tip appears in the header 500 ms after the reply.
                            Handler().postDelayed({ mDefaultHeader.showTip("" + tip) }, 500)


                        } else {
                            // A failed or non-"ok" reply undoes the increment made before a
                            // load-more, but page never drops below 1. For example, a failed
                            // request for page 3 leaves page at 2. A refresh did not advance page,
                            // so it keeps it.
                            if (!isRefresh) page--

                            if(page <= 1) page = 1
                            ToastUtils.showToast(result.return_msg.toString())
                        }

                        // Either branch ends the header and footer animations, so a spinner does
                        // not stay on after a non-ok reply.
                        if (video_content_spring_view != null)
                            video_content_spring_view!!.onFinishFreshAndLoad()
                    }

                    // A transport failure undoes page the same way a non-ok reply does, then logs
                    // and shows the error message.
                    override fun onReqFailed(errMsg: String) {
                        loading = false

                        if (!isRefresh) page--
                        if(page <= 1) page = 1

                        if (video_content_spring_view != null)
                            video_content_spring_view!!.onFinishFreshAndLoad()

                        mPrint(this@VideoFragmentContent, logTag, "onRequestVideoListData::onReqFailed::[errMsg = $errMsg]")

                        ToastUtils.showToast("获取视频列表失败::[errMsg = $errMsg]")
                    }

                    override fun onReqComplete() {
                        // This clears loading and ends the animations a second time.
                        loading = false
                        if (video_content_spring_view != null)
                            video_content_spring_view!!.onFinishFreshAndLoad()

                    }
                })
    }


    // With isRefresh true the new items go on top. If the list already has items, the old
    // position marker is dropped and a new one is put at index 0 before the new items are inserted
    // above it. For example, [A, B] plus [C, D] becomes [C, D, marker, A, B]. Since each pass
    // removes one marker and adds one, the list never holds more than one, so stopping at the
    // first match is enough. The first load adds no marker.
    private fun addVideoList(isRefresh: Boolean, t: ArtVideoListResponse) {
        if (isRefresh) {

            // On the first refresh the list is empty, so no marker is added and the new items
            // simply fill it.
            if (mVideoListData.size != 0) {

                // 移除已有的位置标记
                val iterator = mVideoListData.iterator()
                while (iterator.hasNext()) {
                    // Every other item type is stepped over until the marker is found.
                    if (iterator.next() is UpReadPositionEntity) {
                        iterator.remove()
                        break
                    }
                }
                // 在顶部添加位置标记
                mVideoListData.add(0, UpReadPositionEntity("art"))
            }

            //下拉刷新 在顶部插入数据
            mVideoListData.addAll(0, t.datas) // 在顶部添加刷新的集合数据

        } else {
            mVideoListData.addAll(t.datas)
        }
        // Top inserts shift every position, so the whole list is redrawn instead of a range.
        mAdapter.notifyDataSetChanged()
    }


    override fun onItemClick(view: View?, position: Int) {
        // Jumps to the top, then starts a header refresh 50 ms later, the same path a pull-down
        // takes.
        video_content_recycler_view?.scrollToPosition(0)
        Handler().postDelayed({ video_content_spring_view?.callFresh() }, 50)
    }

    override fun onRefresh() {
        if (NetworkUtils.isNetworkAvailable()) {
            // This passes isRefresh = true and leaves page unchanged.
            requestVideoList(true)
        } else {
            ToastUtils.showNetworkError()

            video_content_spring_view?.onFinishFreshAndLoad()
        }
    }

    companion object {

        /**
         * The bundle keys must match the ones onCreate reads, or mTypeId and mTypeName become
         * "null".
         */
        fun newInstance(typeId: String, typeName: String): VideoFragmentContent {
            val fragment = VideoFragmentContent()
            val bundle = Bundle()
            bundle.putString("typeId", typeId)
            bundle.putString("typeName", typeName)
            fragment.arguments = bundle
            return fragment
        }
    }

}
