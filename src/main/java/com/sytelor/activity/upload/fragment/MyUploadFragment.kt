/*
 * Lists the user's uploads in a RecyclerView and fetches them from the server. onViewCreated
 * builds the list, adapter and click handler around the one uploadList, then starts the first
 * request, and onHiddenChanged repeats it each time the fragment is shown again. A successful
 * reply clears and refills uploadList in place and tells the adapter, and clicks look up their
 * rows in that same list.
 */
package com.sytelor.activity.upload.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.RecyclerViewClickListener
import app.util.AppConfig
import app.util.AppInfoReader
import app.util.IntentNavigator
import app.util.ToastUtils
import com.google.gson.Gson
import com.sytelor.R
import com.sytelor.adapter.MyUploadAdapter
import com.sytelor.base.BaseFragment
import com.sytelor.base.BaseRequest
import com.sytelor.net.client.ApiHttpClient
import com.sytelor.net.client.ApiResponse
import com.sytelor.net.client.NetworkScheduler
import com.sytelor.net.request.MineInfoRequest
import com.sytelor.net.response.MyUploadResponse
import com.sytelor.widget.MyDividerItemDecoration

/**
 * The user's uploaded articles with their review state; loaded when the tab is first shown and
 * again each time it is shown. Tapping an article with a link opens it.
 */
class MyUploadFragment : BaseFragment() {

    private val uploadList = ArrayList<MyUploadResponse.DatasBean>()
    private lateinit var mAdapter: MyUploadAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_upload, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listView = view.findViewById<View>(R.id.my_upload_list) as RecyclerView
        listView.layoutManager = LinearLayoutManager(requireContext())
        listView.addItemDecoration(MyDividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL))
        mAdapter = MyUploadAdapter(requireContext(), uploadList)
        mAdapter.setListener(object : RecyclerViewClickListener {
            override fun onRecyclerViewClick(view: View, position: Int) {
                // getOrNull turns a position outside the list into null, and a null or empty url
                // opens nothing, so rows without a link ignore taps.
                val url = uploadList.getOrNull(position)?.url
                if (!url.isNullOrEmpty() && activity != null) {
                    IntentNavigator.instance.openWebDetail(requireActivity(), url)
                }
            }
        })
        listView.adapter = mAdapter
        // onHiddenChanged fires only when the hidden state changes, not when the fragment is first
        // created, so the first load has to start here.
        requestMyUpload()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            requestMyUpload()
        }
    }

    private fun requestMyUpload() {
        // The body is the username in a MineInfoRequest, wrapped in BaseRequest and turned into a
        // JSON string by Gson; AppConfig.OPT_MY_UPLOAD is passed as a separate argument.
        val request = MineInfoRequest(AppInfoReader.getUsername())
        ApiHttpClient.getInstance().getApiService()
            .requestMyUpload(AppConfig.OPT_MY_UPLOAD, Gson().toJson(BaseRequest(request)))
            .compose(NetworkScheduler.compose<MyUploadResponse>())
            .subscribe(object : ApiResponse<MyUploadResponse>() {
                override fun onReqSuccess(result: MyUploadResponse?) {
                    // A null view means the fragment's view was destroyed while the request was in
                    // flight, so the adapter is left alone.
                    if (result == null || view == null) return
                    // Only a ret of exactly "ok" counts as success; any other value keeps the old
                    // rows and shows return_msg as a toast.
                    if ("ok" == result.ret) {
                        uploadList.clear()
                        // A success with null datas leaves the list empty, so the old rows
                        // disappear rather than stay.
                        result.datas?.let { uploadList.addAll(it) }
                        mAdapter.notifyDataSetChanged()
                    } else {
                        ToastUtils.showToast(result.return_msg.toString())
                    }
                }

                override fun onReqFailed(errorMsg: String?) {
                    ToastUtils.showToast("获取投稿列表失败:$errorMsg")
                }

                override fun onReqComplete() {
                }
            })
    }
}
