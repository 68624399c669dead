/*
 * Shows a paged, two-column staggered grid of videos for the type id passed in its arguments.
 * Pull-to-refresh, pull-up load more and the adapter's own load-more callback all end in
 * requestVideoListData, which posts a Gson-encoded request; on success updateVideoList replaces or
 * extends the list that the adapter renders. mPage and mIsLoading are shared by these paths: load
 * more raises the page first and a failed request lowers it again. EventBus subscriptions let
 * other screens scroll this grid to the top and refresh it, or scroll it to a given position.
 * Views are looked up through a per-id cache that onDestroyView clears.
 */
package com.sytelor.activity.fragment.content;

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
import app.callback.OnLoadMoreListener;
import app.callback.RecyclerViewClickListener;
import app.callback.ViewIndexListener;
import app.util.AppConfig;
import app.util.IntentNavigator;
import app.util.NetworkUtils;
import app.util.ToastUtils;
import com.liaoinstan.springview.container.DefaultHeader;

import com.sytelor.R;
import com.sytelor.adapter.SmallVideoAdapter;
import com.sytelor.base.BaseFragment;
import com.sytelor.base.BaseRequest;
import com.sytelor.base.MyApplication;
import com.sytelor.net.AppUrl;
import com.sytelor.net.client.ApiHttpClient;
import com.sytelor.net.client.ApiResponse;
import com.sytelor.net.client.NetworkScheduler;
import com.sytelor.net.request.NewArtListRequest;
import com.sytelor.net.response.ArtVideoListResponse;
import com.google.gson.Gson;
import com.liaoinstan.springview.widget.SpringView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public final class SmallVideoFragmentContent extends BaseFragment implements
        SpringView.OnFreshListener,
        ViewIndexListener,
        RecyclerViewClickListener {

    /**
     * Factory that puts typeId and typeName into the arguments bundle; onCreate reads back only
     * typeId.
     */
    public static final class Companion {
        public final SmallVideoFragmentContent newInstance(String typeId, String typeName) {
            SmallVideoFragmentContent smallVideoFragmentContent = new SmallVideoFragmentContent();
            Bundle bundle = new Bundle();
            bundle.putString("typeId", typeId);
            bundle.putString("typeName", typeName);
            smallVideoFragmentContent.setArguments(bundle);
            return smallVideoFragmentContent;
        }

        public Companion() {
        }
    }

    public static final Companion Companion = new Companion();

    /**
     * Log tag used by requestVideoListData; the other mPrint calls pass the literal "TAG" instead.
     */
    public final String TAG = "SmallVideoFragmentContent";
    public DefaultHeader mDefaultHeader;
    /**
     * One list instance is shared with the adapter from onViewCreated onward, so it is edited in
     * place and never replaced.
     */
    public List<ArtVideoListResponse.DatasBean> mSmallVideoListData;
    public SmallVideoAdapter mAdapter;
    public String mTypeId;
    /**
     * Set when a request starts and cleared by every request callback; the adapter's load-more
     * callback skips requesting while it is true.
     */
    public boolean mIsLoading;
    public boolean mIsVisibleToUser;
    /**
     * Page of the last load more; starts at 1, is raised before a load-more request and lowered
     * again if that request fails.
     */
    public int mPage = 1;
    /**
     * OpenIdSupplier runs only on the first getOpenId call, and later calls reuse that value.
     */
    public final kotlin.Lazy openId = kotlin.LazyKt.lazy(OpenIdSupplier.INSTANCE);
    /**
     * Maps view ids to found views; it is created on first lookup and cleared when the view is
     * destroyed.
     */
    public HashMap mViewCache;

    public final String getOpenId() {
        return (String) openId.getValue();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here, before any view exists, so the adapter built in onViewCreated receives
        // this same instance.
        mSmallVideoListData = new ArrayList<>();

        if (getArguments() != null) {
            // String.valueOf turns a missing typeId into the text "null"; without arguments,
            // mTypeId stays null.
            mTypeId = String.valueOf(getArguments().getString("typeId"));
        }

        //注册事件订阅
        try {
            // The isRegistered check avoids a second registration of the same instance; any
            // exception is printed and swallowed, so onCreate continues.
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

        mDefaultHeader = new DefaultHeader(getContext());

        // The spinner is shown until onLazyLoadData hides it.
        ProgressBar small_video_content_progress_bar = (ProgressBar) _$_findCachedViewById(R.id.small_video_content_progress_bar);
        if (small_video_content_progress_bar != null) {
            small_video_content_progress_bar.setVisibility(View.VISIBLE);
        }

        SpringView small_video_content_spring_view = (SpringView) _$_findCachedViewById(R.id.small_video_content_spring_view);
        if (small_video_content_spring_view != null) {
            small_video_content_spring_view.setFooter(new com.liaoinstan.springview.container.DefaultFooter(small_video_content_spring_view.getContext()));
            small_video_content_spring_view.setHeader(mDefaultHeader);
            small_video_content_spring_view.setType(SpringView.Type.FOLLOW);
            // Give.BOTH enables both pull-down refresh and pull-up load more, and
            // setListener(this) routes them to onRefresh and onLoadmore.
            small_video_content_spring_view.setGive(SpringView.Give.BOTH);
            small_video_content_spring_view.setListener(this);
        }

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // getView() already returns the inflated layout here, so this lookup is not null-checked.
        RecyclerView small_video_content_recycler_view = (RecyclerView) _$_findCachedViewById(R.id.small_video_content_recycler_view);

        small_video_content_recycler_view.setLayoutManager(layoutManager);
        mAdapter = new SmallVideoAdapter(getContext(), mSmallVideoListData);
        mAdapter.setRefreshListener(this);
        mAdapter.setListener(this);
        // A second load-more path, driven by the adapter. It is guarded by mIsLoading but has no
        // network check, unlike onLoadmore.
        mAdapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!mIsLoading) {
                    ++mPage;
                    requestVideoListData(false);
                }
            }
        });

        // Same id as above, so this lookup returns the cached view.
        RecyclerView small_video_content_recycler_view1 = (RecyclerView) _$_findCachedViewById(R.id.small_video_content_recycler_view);
        small_video_content_recycler_view1.setAdapter(mAdapter);
    }

    @Override
    public void onLazyLoadData() {
        super.onLazyLoadData();
        setFirstLoadData(true);

        mPrint(this, "TAG", "lazy data ===>");

        ProgressBar small_video_content_progress_bar = (ProgressBar) _$_findCachedViewById(R.id.small_video_content_progress_bar);
        if (small_video_content_progress_bar != null) {
            // Hiding the spinner here hands the loading indicator over to the spring header's
            // refresh.
            small_video_content_progress_bar.setVisibility(View.GONE);
        }

        // A Handler made without arguments runs on the current thread's looper. After 50 ms,
        // callFresh starts the spring view's refresh, which reaches onRefresh and loads page 1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                SpringView small_video_content_spring_view = (SpringView) _$_findCachedViewById(R.id.small_video_content_spring_view);
                if (small_video_content_spring_view != null) {
                    small_video_content_spring_view.callFresh();
                }
            }
        }, 50);
    }

    @Override
    public void onRecyclerViewClick(View view, int position) {
        // The index must fall within the list, and the activity must be present and not finishing,
        // before anything is posted or opened.
        if (position < mSmallVideoListData.size() && getActivity() != null && !getActivity().isFinishing()) {
            // Passes the current type, page, whole list and tapped index to postSticky before the
            // detail screen opens.
            EventBus.getDefault().postSticky(new ArtVideoPage(mTypeId, mPage, mSmallVideoListData, position));
            // Opened after the sticky post, so the sticky event is already in place when the
            // detail screen starts.
            IntentNavigator.instance.openSmallVideoDetail(getActivity());
        }
    }

    @Subscribe
    public final void onRefreshEvent(RefreshEvent event) {
        // Acts only on the "video" tag, while this page is the visible one and already holds data.
        if ("video".equals(event.getTag()) && getUserVisibleHint() && mSmallVideoListData.size() > 0) {
            RecyclerView small_video_content_recycler_view = (RecyclerView) _$_findCachedViewById(R.id.small_video_content_recycler_view);
            if (small_video_content_recycler_view != null) {
                // Scrolls to the top first; the refresh follows 100 ms later on the spring view's
                // own queue.
                small_video_content_recycler_view.scrollToPosition(0);
            }

            SpringView small_video_content_spring_view = (SpringView) _$_findCachedViewById(R.id.small_video_content_spring_view);
            if (small_video_content_spring_view != null) {
                small_video_content_spring_view.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        SpringView small_video_content_spring_view = (SpringView) _$_findCachedViewById(R.id.small_video_content_spring_view);
                        if (small_video_content_spring_view != null) {
                            small_video_content_spring_view.callFresh();
                        }
                    }
                }, 100L);
            }
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void scrollSmallVideoPosition(TypeSelection event) {
        // Objects.equals also matches when both type ids are null.
        if (Objects.equals(mTypeId, event.getTypeId())) {
            mPrint(this, "TAG", "收到了消息--> type = " + mTypeId + " , pos = " + event.getPosition());

            RecyclerView small_video_content_recycler_view = (RecyclerView) _$_findCachedViewById(R.id.small_video_content_recycler_view);
            int position = event.getPosition();

            // Unlike the other lookups, this one is not null-checked, so it relies on the view
            // still existing.
            small_video_content_recycler_view.smoothScrollToPosition(position);
        }
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable()) {
            requestVideoListData(true);
        } else {
            // Offline, no request is made, and finishing the spring view keeps the header from
            // staying in its refreshing state.
            ToastUtils.showNetworkError();

            SpringView small_video_content_spring_view = (SpringView) _$_findCachedViewById(R.id.small_video_content_spring_view);
            if (small_video_content_spring_view != null) {
                small_video_content_spring_view.onFinishFreshAndLoad();
            }
        }
    }

    @Override
    public void onLoadmore() {
        if (NetworkUtils.isNetworkAvailable()) {
            // The page is raised before the request; onReqFailed and a non-"ok" reply lower it
            // again.
            ++mPage;
            requestVideoListData(false);
        } else {
            ToastUtils.showNetworkError();

            SpringView small_video_content_spring_view = (SpringView) _$_findCachedViewById(R.id.small_video_content_spring_view);
            if (small_video_content_spring_view != null) {
                small_video_content_spring_view.onFinishFreshAndLoad();
            }
        }
    }


    /**
     * Refresh (isTouchDown) sends touch_action "down" for page 1 and replaces the list. Load more
     * sends "up" and appends.
     */
    public final void requestVideoListData(final boolean isTouchDown) {
        // Set before the request is built, so the adapter's load-more callback is blocked from
        // this point until a callback clears it.
        mIsLoading = true;
        NewArtListRequest artListReq = new NewArtListRequest();
        artListReq.setArt_type(mTypeId);
        artListReq.setOpenid(getOpenId());
        // A refresh always asks for page 1 without changing mPage; updateVideoList resets mPage to
        // 1 only when the refresh succeeds.
        artListReq.setPage(isTouchDown ? 1 : mPage);

        if (isTouchDown) {
            artListReq.setTouch_action("down");
        } else {
            artListReq.setTouch_action("up");
        }

        // Sends the filter values cached for this type by the last successful reply, which is
        // stored further below.
        artListReq.setLast_req(MyApplication.Companion.getCacheArtTypeById(mTypeId));

        BaseRequest<NewArtListRequest> newArtListRequest = new BaseRequest<>(artListReq);
        // The whole BaseRequest wrapper is serialized, and that JSON string is what gets sent as
        // the request argument.
        String args = new Gson().toJson(newArtListRequest);
        mPrint(this, TAG, "请求视频列表v2 url = " + AppUrl.APP_URL + "?opttype=VIDEO_LIST_V2&jdata=" + args);

        ApiHttpClient.getInstance().getApiService()
                .getVideoListsData(AppConfig.OPT_VIDEO_LIST_V2, args)
                .compose(NetworkScheduler.compose())
                .subscribe(new ApiResponse<ArtVideoListResponse>() {
                    @Override
                    public void onReqFailed(@Nullable String errMsg) {
                        mIsLoading = false;
                        // Undoes the page raise made before a load more; a refresh did not raise
                        // it. For example, 3 becomes 2, and 1 becomes 0 and is then floored back
                        // to 1.
                        if (!isTouchDown) {
                            --mPage;
                        }

                        // The floor keeps the page at 1 or more. After a failed refresh at page 1,
                        // mPage is 1 and stays 1.
                        if (mPage <= 1) {
                            mPage = 1;
                        }

                        SpringView small_video_content_spring_view = (SpringView) SmallVideoFragmentContent.this._$_findCachedViewById(R.id.small_video_content_spring_view);
                        if (small_video_content_spring_view != null) {
                            small_video_content_spring_view.onFinishFreshAndLoad();
                        }

                        mPrint(SmallVideoFragmentContent.this, TAG, "onRequestVideoListData::onReqFailed::[errMsg = " + errMsg + "]");
                        ToastUtils.showToast("获取视频列表失败::[errMsg = " + errMsg + "]");
                    }

                    @Override
                    public void onReqSuccess(@NotNull ArtVideoListResponse result) {
                        mIsLoading = false;

                        // Only ret "ok" counts as success; any other value is handled like a
                        // failure and shows return_msg.
                        if ("ok".equals(result.getRet())) {
                            if (result.getLast_req() != null && result.getLast_req().size() > 0) {
                                // Only the first last_req entry is kept: its filter id and request
                                // time, stored as strings, which the next request for this type
                                // sends.
                                MyApplication.Companion.addCacheArtTypeById(mTypeId, String.valueOf(result.getLast_req().get(0).getFilter_id()), String.valueOf(result.getLast_req().get(0).getReq_time()));
                            }

                            // When datas is null, the list and the adapter are left untouched.
                            if (result.getDatas() != null) {
                                updateVideoList(isTouchDown, result);
                            }
                        } else {
                            if (!isTouchDown) {
                                // Same rollback as onReqFailed. For example, a failed load more of
                                // page 4 returns mPage to 3.
                                --mPage;
                            }

                            if (mPage <= 1) {
                                mPage = 1;
                            }

                            ToastUtils.showToast(String.valueOf(result.getReturn_msg()));
                        }

                        // Finishes the spring view after both the "ok" and the non-"ok" branch.
                        SpringView small_video_content_spring_view = (SpringView) SmallVideoFragmentContent.this._$_findCachedViewById(R.id.small_video_content_spring_view);
                        if (small_video_content_spring_view != null) {
                            small_video_content_spring_view.onFinishFreshAndLoad();
                        }
                    }

                    @Override
                    public void onReqComplete() {
                        // Also clears the flag and finishes the spring view, so the indicators
                        // stop on completion as well as in the result callbacks.
                        mIsLoading = false;

                        SpringView small_video_content_spring_view = (SpringView) SmallVideoFragmentContent.this._$_findCachedViewById(R.id.small_video_content_spring_view);
                        if (small_video_content_spring_view != null) {
                            small_video_content_spring_view.onFinishFreshAndLoad();
                        }
                    }
                });
    }

    /**
     * Edits mSmallVideoListData in place; this class never reassigns it after onCreate. A refresh
     * clears it and inserts the new page, page 1, at index 0, and a load more appends.
     */
    public final void updateVideoList(boolean isTouchDown, ArtVideoListResponse datas) {
        if (isTouchDown) {
            // A successful refresh resets the page, so the next load more asks for page 2.
            mPage = 1;
            mSmallVideoListData.clear();
            // After clear() the list is empty, so inserting at index 0 gives the same order as
            // appending.
            mSmallVideoListData.addAll(0, datas.getDatas());
        } else {
            mSmallVideoListData.addAll(datas.getDatas());
        }

        // A full redraw is used in both cases rather than range notifications.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {}

    @Override
    public void onResume() {
        super.onResume();

        // mIsVisibleToUser is read only here, and this class never sets it.
        if (mIsVisibleToUser) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the bus holds no subscription to this fragment
        // after it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this.mViewCache != null) {
            this.mViewCache.clear();
        }

    }

    @Override
    public View _$_findCachedViewById(int viewId) {
        if (this.mViewCache == null) {
            this.mViewCache = new HashMap();
        }

        // The int id is boxed as an Integer key.
        View view = (View) this.mViewCache.get(viewId);
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                // Before the view exists or after it is gone, nothing is cached, so a later call
                // tries again.
                return null;
            }

            view = rootView.findViewById(viewId);
            // An id not found in the layout stores null, which get() treats as absent, so that id
            // is searched again next time.
            this.mViewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache stops views of the destroyed hierarchy from being returned once a new
        // view is created.
        this._$_clearFindViewByIdCache();
    }
}
