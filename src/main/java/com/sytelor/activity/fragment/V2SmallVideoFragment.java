/*
 * Shows a two-column staggered grid of videos loaded page by page, with pull-to-refresh and
 * load-more from SpringView and a second load-more trigger from the adapter. requestVideoList
 * builds a JSON request, and its response handlers either replace or extend videoList through
 * updateVideoList while keeping page and loading consistent. A tap posts a sticky ArtVideoPage
 * event and opens the detail screen. EventBus events scroll the grid, restart a refresh or report
 * a click for the current item, and the fragment registers for them in onCreate and unregisters in
 * onDestroy. Views are found through a map cache that is emptied when the view hierarchy is
 * destroyed.
 */
package com.sytelor.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.model.ArtVideoPage;
import app.model.RefreshEvent;
import app.model.TypeSelection;
import app.model.ReportVideoPlaytimeEvent;
import app.callback.OnLoadMoreListener;
import app.callback.RecyclerViewClickListener;
import app.util.AppConfig;
import app.util.IntentNavigator;
import app.util.NetworkUtils;
import app.util.ToastUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import com.sytelor.R;
import com.sytelor.activity.fragment.content.OpenIdSupplier;
import com.sytelor.adapter.SmallVideoAdapter;
import com.sytelor.base.BaseFragment;
import com.sytelor.base.BaseRequest;
import com.sytelor.base.MyApplication;
import com.sytelor.net.AppUrl;
import com.sytelor.net.client.ApiHttpClient;
import com.sytelor.net.client.ApiResponse;
import com.sytelor.net.client.NetworkScheduler;
import com.sytelor.net.request.NewArtListRequest;
import com.sytelor.net.request.SmallVideoLikeRequest;
import com.sytelor.net.response.ArtVideoListResponse;
import com.google.gson.Gson;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：    视频Fragment
 */
public final class V2SmallVideoFragment extends BaseFragment implements
        SpringView.OnFreshListener, RecyclerViewClickListener {

    /**
     * Index into videoList of the item last tapped or named by a TypeSelection event. sendRecClick
     * reads the item at this index, so the playtime handler checks it against the list size first.
     */
    public int currentPosition;
    /**
     * Created in onCreate and changed only in place by updateVideoList, which then notifies the
     * adapter that was built with it.
     */
    public List<ArtVideoListResponse.DatasBean> videoList;

    public SmallVideoAdapter adapter;

    public final String tag = "SmallVideoFragment";

    /**
     * 1-based page of the last page shown. Load-more advances it before requesting, and a failed
     * load-more steps it back, never below 1. A refresh asks for page 1 and sets it back to 1 once
     * it replaced the list.
     */
    public int page = 1;
    /**
     * True from the start of requestVideoList until one of its callbacks runs. Only the adapter's
     * load-more listener reads it, to avoid requesting the next page twice.
     */
    public boolean loading;

    /**
     * Resolved by OpenIdSupplier on the first getOpenId call, then reused for every later request.
     */
    public final Lazy<String> openIdLazy = LazyKt.lazy(OpenIdSupplier.INSTANCE);

    /**
     * Maps view ids to views found in the current hierarchy. It is created on first lookup and
     * emptied in onDestroyView.
     */
    public HashMap<Integer, View> viewCache;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before any view exists, so the adapter built in onViewCreated and the event
        // handlers always find a list.
        videoList = new ArrayList<>();

        try {
            // EventBus throws if a subscriber registers twice, so registration happens only when
            // this instance is not already registered.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_small_video_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        com.liaoinstan.springview.container.DefaultHeader header = new com.liaoinstan.springview.container.DefaultHeader(getContext());

        // This bar is shown here but hidden again by initData at the end of this method, before
        // the first request has returned.
        ProgressBar progressBar = (ProgressBar) _$_findCachedViewById(R.id.small_video_content_progress_bar);
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);

        SpringView springView = (SpringView) _$_findCachedViewById(R.id.small_video_content_spring_view);
        if (springView != null) {
            springView.setFooter(new com.liaoinstan.springview.container.DefaultFooter(springView.getContext()));
            springView.setHeader(header);
            springView.setType(SpringView.Type.FOLLOW);
            // FOLLOW moves the header and footer with the content, and BOTH enables pulling at
            // both ends, which reaches onRefresh and onLoadmore through the listener.
            springView.setGive(SpringView.Give.BOTH);
            springView.setListener(this);
        }
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        RecyclerView recycler = (RecyclerView) _$_findCachedViewById(R.id.small_video_content_recycler_view);
        recycler.setLayoutManager(manager);

        Context context = getContext();
        // The adapter needs a context, so a fragment without one stops here with an exception.
        if (context == null) {
            throw new NullPointerException();
        }
        adapter = new SmallVideoAdapter(context, videoList);
        adapter.setListener(this);
        adapter.setLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Advances the page and requests it unless a request is still in flight, so
                // scrolling to the end during a load does not skip a page.
                if (!loading) {
                    page += 1;
                    requestVideoList(false);
                }
            }
        });
        recycler.setAdapter(adapter);

        // Starts the first load once the recycler and adapter are ready.
        initData();
    }


    public final void sendRecClick() {

        // Requires currentPosition < videoList.size(). Otherwise get throws
        // IndexOutOfBoundsException.
        String artId = String.valueOf(videoList.get(currentPosition).getArt_id());
        SmallVideoLikeRequest data = new SmallVideoLikeRequest(artId, "rec_click");
        BaseRequest<SmallVideoLikeRequest> request = new BaseRequest<>(data);
        // The request is wrapped in BaseRequest and sent as a JSON string. LikeResponseCallback
        // discards the reply.
        String jsonStr = new Gson().toJson(request);

        ApiHttpClient
                .getInstance()
                .getApiService()
                .smallVideoLike(AppConfig.OPT_VIDEO_LIKE, jsonStr)
                .compose(NetworkScheduler.compose())
                .subscribe(new LikeResponseCallback());
    }


    public final String getOpenId() {
        return openIdLazy.getValue();
    }

    @Override
    public void onLoadmore() {
        // Without a network, the pull animation is closed and page is left unchanged, so the next
        // attempt asks for the same page.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showNetworkError();
            SpringView springView = (SpringView) _$_findCachedViewById(R.id.small_video_content_spring_view);
            if (springView != null)
                springView.onFinishFreshAndLoad();
            return;
        }
        // Unlike the adapter's listener, this path does not check loading before advancing the
        // page.
        page += 1;
        requestVideoList(false);
    }

    @Override
    public void onRefresh() {
        // Closes the header without a request when offline. Page is not touched, because a refresh
        // always asks for page 1.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showNetworkError();
            SpringView springView = (SpringView) _$_findCachedViewById(R.id.small_video_content_spring_view);
            if (springView != null)
                springView.onFinishFreshAndLoad();
            return;
        }
        // 刷新
        requestVideoList(true);
    }

    /**
     * Hides the progress bar, then starts the first load by asking the SpringView for a refresh.
     */
    public final void initData() {

        ProgressBar progressBar = (ProgressBar) _$_findCachedViewById(R.id.small_video_content_progress_bar);
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);


        // The runnable looks the SpringView up again when it runs. If the view has been destroyed
        // within the 50 ms, the lookup returns null and nothing happens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 刷新数据更新UI
                SpringView springView = (SpringView) _$_findCachedViewById(R.id.small_video_content_spring_view);
                if (springView != null)
                    springView.callFresh();
            }
        }, 50);
    }

    /**
     * A refresh asks for page 1 with touch action "down", and a load-more asks for the current
     * page with "up". Each request also carries the marker cached from the previous successful
     * reply.
     */
    public final void requestVideoList(final boolean isRefresh) {

        loading = true;
        NewArtListRequest artRequest = new NewArtListRequest();
        artRequest.setArt_type("");
        artRequest.setOpenid(getOpenId());
        // For example, after two load-mores page is 3. A refresh still sends 1, and page stays 3
        // until updateVideoList resets it on success.
        artRequest.setPage(isRefresh ? 1 : page);

        if (isRefresh) {
            artRequest.setTouch_action("down");
        } else {
            artRequest.setTouch_action("up");
        }
        // Reads the marker stored under the empty key. The success handler replaces it with the
        // first returned last_req entry's filter_id and req_time.
        artRequest.setLast_req(MyApplication.Companion.getCacheArtTypeById(""));

        BaseRequest<NewArtListRequest> request = new BaseRequest<>(artRequest);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(request);

        mPrint(this, tag, "请求视频列表v2 url = "
                + AppUrl.APP_URL + "?opttype=VIDEO_LIST_V2&jdata=" + jsonStr);

        ApiHttpClient
                .getInstance()
                .getApiService()
                .getVideoListsData(AppConfig.OPT_VIDEO_LIST_V2, jsonStr)
                .compose(NetworkScheduler.<ArtVideoListResponse>compose())
                .subscribe(new ApiResponse<ArtVideoListResponse>() {
                    @Override
                    public void onReqSuccess(ArtVideoListResponse result) {

                        // Cleared before the result is checked, so a rejected reply also unblocks
                        // the next load-more.
                        loading = false;

                        if (Intrinsics.areEqual("ok", result.getRet())) {
                            if (result.getLast_req() != null && result.getLast_req().size() > 0) {
                                MyApplication.Companion.addCacheArtTypeById("", String.valueOf(result.getLast_req().get(0).getFilter_id()), String.valueOf(result.getLast_req().get(0).getReq_time()));
                            }

                            // A reply with null datas leaves the list and page as they are, but
                            // still closes the header and footer below.
                            if (result.getDatas() != null) {
                                updateVideoList(isRefresh, result);
                            }
                        } else {
                            // Undoes the load-more increment. For example, a failed load of page 2
                            // goes back to 1. A refresh did not advance it, so it keeps it.
                            if (!isRefresh) page -= 1;
                            if (page <= 1) {
                                page = 1;
                            }
                            ToastUtils.showToast(String.valueOf(result.getReturn_msg()));

                        }

                        // Closes the header or footer in every success branch, whether the list
                        // changed or not.
                        SpringView springView = (SpringView) _$_findCachedViewById(R.id.small_video_content_spring_view);
                        if (springView != null)
                            springView.onFinishFreshAndLoad();


                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        loading = false;
                        // The same rollback as for a reply that is not "ok": a failed load of page
                        // 4 returns to 3, and page never drops below 1.
                        if (!isRefresh) page -= 1;
                        if (page <= 1) {
                            page = 1;
                        }
                        SpringView springView = (SpringView) _$_findCachedViewById(R.id.small_video_content_spring_view);
                        if (springView != null)
                            springView.onFinishFreshAndLoad();
                        mPrint(V2SmallVideoFragment.this,
                                tag,
                                "onRequestVideoListData::onReqFailed::[errMsg = " + errorMsg + "]");
                        ToastUtils.showToast("获取视频列表失败::[errMsg = " + errorMsg + "]");
                    }

                    @Override
                    public void onReqComplete() {
                        // Repeats the cleanup done by the success and failure handlers.
                        loading = false;
                        SpringView springView = (SpringView) _$_findCachedViewById(R.id.small_video_content_spring_view);
                        if (springView != null)
                            springView.onFinishFreshAndLoad();
                    }
                });
    }


    /**
     * A refresh replaces the whole list, its page being page 1, and a load-more appends to it. A null datas list must be
     * filtered out by the caller.
     */
    public final void updateVideoList(boolean isRefresh, ArtVideoListResponse datas) {
        // A refresh resets page to 1 and swaps the list contents. Inserting at index 0 into the
        // emptied list gives the same order as a plain addAll.
        if (isRefresh) {
            page = 1;
            videoList.clear();
            videoList.addAll(0, datas.getDatas());
        } else {
            videoList.addAll(datas.getDatas());
        }
        // Rebinds every item, because both branches can change any position.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRecyclerViewClick(View view, int position) {
        // A position at or beyond the list size, such as 10 in a 10-item list, has no item and is
        // ignored.
        if (position >= videoList.size()) {
            return;
        }

        Activity activity = getActivity();
        // Navigation is skipped when the fragment is detached or its activity is closing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        this.currentPosition = position;

        // The detail screen gets the list, the page and the start position from this event. It is
        // posted sticky before navigating, because the screen subscribes only once it has started.
        EventBus.getDefault().postSticky(new ArtVideoPage("", page, videoList, currentPosition));
        // getActivity is called again here, but the check above has already rejected a null or
        // finishing activity.
        IntentNavigator.instance.openSmallVideoDetail(getActivity());

    }


    @Subscribe
    public final void onRefreshEvent(RefreshEvent event) {
        // Acts only for the "video" tag, while this fragment is marked visible and has items.
        // Without a thread mode, it runs on the thread that posted the event.
        if (Intrinsics.areEqual("video", event.getTag())
                && getUserVisibleHint()
                && videoList.size() > 0) {
            // 回到顶部并刷新
            RecyclerView video = (RecyclerView) _$_findCachedViewById(R.id.small_video_content_recycler_view);
            if (video != null)
                video.scrollToPosition(0);

            final SpringView springView = (SpringView) _$_findCachedViewById(R.id.small_video_content_spring_view);
            if (springView != null)
                springView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Looked up again at run time, so a destroyed view is skipped instead of
                        // refreshed through a stale reference.
                        SpringView springView = (SpringView) _$_findCachedViewById(R.id.small_video_content_spring_view);
                        if (springView != null)
                            springView.callFresh();
                    }
                }, 100);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void scrollSmallVideoPosition(TypeSelection event) {

        mPrint(this, "TAG", "收到了消息--> type ='" + "" + "' , pos = " + event.getPosition());
        int position = event.getPosition();

        // Stores the position without a bounds check. receiveReportVideoPlaytime checks it before
        // using it.
        this.currentPosition = event.getPosition();

        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.small_video_content_recycler_view);
        // The recycler is not null-checked here, unlike the SpringView lookups.
        recyclerView.smoothScrollToPosition(position);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void receiveReportVideoPlaytime(ReportVideoPlaytimeEvent event) {

        mPrint(this, "TAG", "满足上报条件,当前播放的是:" + currentPosition);
        // Reports the click only when currentPosition names an existing item. An empty list sends
        // nothing.
        if (videoList != null && videoList.size() > currentPosition) {
            sendRecClick();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so events stop arriving once the fragment is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    // Looks a view up once and keeps it until the view hierarchy is destroyed
    @Override
    public View _$_findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // An id that is absent from the layout is cached as null, so it is searched again on every
        // call.
        if (view == null) {
            View root = getView();
            // Before onCreateView or after onDestroyView there is no root. In that case null is
            // returned, and nothing is cached.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the cache so that a recreated view hierarchy never receives views from the
        // destroyed one.
        _$_clearFindViewByIdCache();
    }
}
