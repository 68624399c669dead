/*
 * Shows a paged list of collected articles for the user name from AppInfoReader and opens a detail
 * screen when a row is tapped. onInitData builds the adapter over a shared mutable list and sends
 * the first request, and each pull-up on the spring view asks for the next page.
 * requestCollectList sends the current page, and on an "ok" reply appends rows to that same list,
 * advances the page and redraws. Both reply paths end the spring view's loading state so another
 * pull-up can start.
 */
package com.sytelor.activity.collect

import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.callback.RecyclerViewClickListener
import app.util.AppConfig
import app.util.AppInfoReader
import app.util.IntentNavigator
import app.util.NetworkUtils
import app.util.ToastUtils
import app.widget.spring.RefreshFooter
import com.sytelor.R
import com.sytelor.adapter.ArtListAdapter
import com.sytelor.base.BaseActivity
import com.sytelor.base.BaseRequest
import com.sytelor.net.client.ApiHttpClient
import com.sytelor.net.client.ApiResponse
import com.sytelor.net.client.NetworkScheduler
import com.sytelor.net.request.CollectListRequest
import com.sytelor.net.response.ArtVideoListResponse
import com.sytelor.widget.MyDividerItemDecoration
import com.google.gson.Gson
import com.liaoinstan.springview.widget.SpringView

class CollectActivity: BaseActivity(), View.OnClickListener, SpringView.OnFreshListener, RecyclerViewClickListener {

    private val logTag = "CollectActivity"
    /**
     * Read once on first use, so every page request in this activity's life sends the same user
     * name.
     */
    private val userKey by lazy {
        AppInfoReader.getUsername()
    }
    /**
     * Next page to ask for; it starts at 1 and rises only after an "ok" reply, so a failed page is
     * asked for again on the next pull-up.
     */
    private var page: Int = 1
    /**
     * The adapter holds this same list, so rows appended here in place appear after
     * notifyDataSetChanged.
     */
    private lateinit var artListData: MutableList<Any>
    private lateinit var adapter: ArtListAdapter

    // Views of activity_collect.xml
    private val collect_list_view: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.collect_list_view)!!
    private val collect_spring_view: com.liaoinstan.springview.widget.SpringView get() = findViewById(R.id.collect_spring_view)!!
    private val tool_bar_normal_back: android.widget.ImageView get() = findViewById(R.id.tool_bar_normal_back)!!
    private val tool_bar_normal_text: android.widget.TextView get() = findViewById(R.id.tool_bar_normal_text)!!

    override fun onInflaterLayout(): Int {
        return R.layout.activity_collect
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.tool_bar_normal_back -> {
                finish()
            }
        }
    }

    /**
     * The adapter is set before the first request, so the reply callback always finds the list and
     * adapter ready; offline, only a toast is shown and the list stays empty until a pull-up.
     */
    override fun onInitData() {
        artListData = mutableListOf()
        adapter = ArtListAdapter(this@CollectActivity, artListData)
        adapter.setOnItemClickListener(this)
        collect_list_view?.adapter = adapter
        if (NetworkUtils.isNetworkAvailable()) {
            requestCollectList()
        }else {
            ToastUtils.showNetworkError()
        }
    }
    override fun onInitView() {
        initStatsBar(android.R.color.transparent)

        tool_bar_normal_back.setOnClickListener(this)
        tool_bar_normal_text.text = "我的收藏"

        // Only a footer is set, and this activity takes the pull callbacks, answering each pull-up
        // through onLoadmore.
        collect_spring_view.run {
            setFooter(RefreshFooter(this@CollectActivity))
            setEnableFooter(true)
            setType(SpringView.Type.FOLLOW)
            setGive(SpringView.Give.BOTTOM)
            setListener(this@CollectActivity)
        }
        collect_list_view.run {
            layoutManager = LinearLayoutManager(this@CollectActivity)
            addItemDecoration(MyDividerItemDecoration(this@CollectActivity, DividerItemDecoration.VERTICAL))
        }
    }

    override fun onRefresh() {

    }

    override fun onLoadmore() {
        if (NetworkUtils.isNetworkAvailable()) {
            requestCollectList()
        }else {
            ToastUtils.showNetworkError()
        }
    }

    /**
     * Rows are typed Any, so only DatasBean rows open anything. Classify "2" is checked before
     * source: classify "2" from source "bd" opens the plain web view, classify "1" from "bd" opens
     * the other detail screen with id and classify, and anything else opens the normal detail
     * page. Exceptions such as a bad position are swallowed.
     */
    override fun onRecyclerViewClick(view: View, position: Int) {
        try {
            if (artListData[position] is ArtVideoListResponse.DatasBean) {
                val art = artListData[position] as ArtVideoListResponse.DatasBean
                val artDetailUrl = "${art.art_url}"//文章详情url
                val artSource = "${art.art_source}"//文章来源
                val artId = "${art.art_id}"//文章id
                val artClassify = "${art.art_classify}"//文章分类
                if ("2" == artClassify) {
                    IntentNavigator.instance.openDoWebView(this@CollectActivity, artDetailUrl)
                }else
                    if ("bd" == artSource) {
                        IntentNavigator.instance.openOtherWebDetail(this@CollectActivity, artDetailUrl, artId, artClassify)
                    }else {
                        IntentNavigator.instance.openWebDetail(this@CollectActivity, artDetailUrl)
                    }
            }
        }catch (e: Exception) {}
    }

    /**
     * The body is the JSON of a BaseRequest wrapping the user name and page, sent with the
     * OPT_COLLECT_LIST operation code.
     */
    private fun requestCollectList() {
        val collectListRequest = BaseRequest<CollectListRequest>(CollectListRequest(userKey, page))
        val requestData = Gson().toJson(collectListRequest)
        ApiHttpClient.getInstance()
                .apiService
                .getCollectListData(AppConfig.OPT_COLLECT_LIST, requestData)
                .compose(NetworkScheduler.compose())
                .subscribe(object : ApiResponse<ArtVideoListResponse>() {
                    override fun onReqSuccess(result: ArtVideoListResponse) {
                        // E.g. after page 1 succeeds, page becomes 2; on any other ret, return_msg
                        // is toasted and page stays.
                        if ("ok" == result.ret) {
                            page ++
                            artListData.addAll(result.datas)
                            adapter.notifyDataSetChanged()
                        }else {
                            ToastUtils.showToast("${result.return_msg}")
                        }

                        collect_spring_view?.onFinishFreshAndLoad()
                    }

                    override fun onReqFailed(errMsg: String?) {
                        mPrint(this@CollectActivity, logTag, "onRequestCollectList::onReqFailed::errMsg = [$errMsg]")
                        ToastUtils.showToast("获取收藏列表失败::msg:$errMsg")

                        collect_spring_view?.onFinishFreshAndLoad()
                    }

                    override fun onReqComplete() {

                    }
                })
    }

}
