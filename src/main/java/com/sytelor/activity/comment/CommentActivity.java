/*
 * Shows the first-level comments of one article, whose id comes from the launching intent, in a
 * list that loads ten rows per page. Every onResume with network clears the list and reloads from
 * page 1, and each pull-up load-more asks for the next page; both go through loadComments, which
 * appends rows from the reply. The write button opens a dialog whose text goes to submitComment,
 * and a successful level-1 reply is put at the top of the list by insertNewComment. Tapping a
 * row's icon or name likes that comment through likeComment, and tapping the row opens its
 * second-level replies.
 */
package com.sytelor.activity.comment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.RecyclerViewClickListener;
import app.util.AppConfig;
import app.util.IntentNavigator;
import app.util.NetworkUtils;
import app.util.ToastUtils;
import app.widget.spring.RefreshFooter;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.sytelor.R;
import com.sytelor.adapter.CommentListAdapter;
import com.sytelor.base.BaseActivity;
import com.sytelor.base.BaseRequest;
import com.sytelor.net.AppUrl;
import com.sytelor.net.request.AddCommentRequest;
import com.sytelor.net.request.GetCommentListRequest;
import com.sytelor.net.request.NewZanRequest;
import com.sytelor.net.response.ArticalCommentOneResponse;
import com.sytelor.net.response.BaseResponse;
import com.sytelor.net.response.CommentListOneResponse;
import com.sytelor.widget.CommentDialog;
import com.google.gson.Gson;
import com.liaoinstan.springview.widget.SpringView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 详情的评论列表页面
 */
public final class CommentActivity extends BaseActivity implements SpringView.OnFreshListener, RecyclerViewClickListener, View.OnClickListener
{
    /**
     * Backing list handed to the adapter in onInitView; every change to it here is followed by a
     * notify call so the RecyclerView stays in step.
     */
    public List<ArticalCommentOneResponse.DatasBean> mCommentListData;
    public CommentListAdapter mAdapter;
    /**
     * View cache for _$_findCachedViewById, created on first lookup.
     */
    public HashMap<Integer, View> _$_findViewCache;
    public final String TAG = "CommentActivity";

    /**
     * Replaced in onInitView by the intent extra, which may be null; only the row-open path in
     * onRecyclerViewClick swaps a null for "0".
     */
    public String articalId = "0";

    /**
     * Kotlin Lazy computes the value once, on the first getOpenId call, and returns that same
     * value afterwards.
     */
    public final Lazy<String> openId$delegate = LazyKt.lazy(OpenIdProvider.INSTANCE);

    /**
     * One-based page sent to the server: onResume resets it to 1, onLoadmore raises it before
     * loading, a successful reply with a next block overwrites it, and a failed load steps it
     * back.
     */
    public int page = 1;

    public final String getOpenId()
    {
        return this.openId$delegate.getValue();
    }

    @Override
    public int onInflaterLayout()
    {
        return R.layout.activity_comment;
    }

    @Override
    public void onInitData()
    {
    }

    @Override
    public void onInitView()
    {
        // Transparent status bar so the layout's own toolbar shows behind it.
        initStatsBar(android.R.color.transparent);
        TextView titleView = (TextView) _$_findCachedViewById(R.id.tool_bar_normal_text);
        titleView.setText("评论");
        ((ImageView) _$_findCachedViewById(R.id.tool_bar_normal_back)).setOnClickListener(this);
        ((LinearLayout) _$_findCachedViewById(R.id.web_art_detail_write)).setOnClickListener(this);
        mCommentListData = new ArrayList<>();
        Intent intent = getIntent();
        // Null when the activity has no intent or no "articalId" extra.
        articalId = intent != null ? intent.getStringExtra("articalId") : null;
        RecyclerView listView = (RecyclerView) _$_findCachedViewById(R.id.comment_listview);
        listView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter's click callbacks arrive in onRecyclerViewClick with the tapped view and its
        // row position.
        mAdapter = new CommentListAdapter(this, mCommentListData);
        mAdapter.setListener(this);
        RecyclerView listView2 = (RecyclerView) _$_findCachedViewById(R.id.comment_listview);
        listView2.setAdapter(mAdapter);
        SpringView springView = (SpringView) _$_findCachedViewById(R.id.comment_springview);
        // Only the bottom gesture is given, so pulling up shows the RefreshFooter and calls
        // onLoadmore; onRefresh stays empty.
        springView.setType(SpringView.Type.FOLLOW);
        springView.setGive(SpringView.Give.BOTTOM);
        springView.setFooter(new RefreshFooter(this));
        springView.setListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // A null view gives a null id, so neither branch runs.
        Integer num = view != null ? Integer.valueOf(view.getId()) : null;
        if (num != null && num.intValue() == R.id.tool_bar_normal_back) {
            finish();
        } else if (num != null && num.intValue() == R.id.web_art_detail_write) {
            // Level 1 marks a top-level comment; submitComment inserts only level 1 results into
            // this list.
            showCommentDialog(1);
        }
    }

    @Override
    public void onRecyclerViewClick(View view, int position)
    {
        // Left as Object so that "" + pid yields the text "null" when no row is found.
        Object pid = null;
        Integer viewId = view != null ? Integer.valueOf(view.getId()) : null;
        if (viewId != null && viewId.intValue() == R.id.comment_one_layout) {
            ArticalCommentOneResponse.DatasBean clicked = mCommentListData != null ? mCommentListData.get(position) : null;
            IntentNavigator.instance.openCommentTwo(this, articalId == null ? "0" : articalId, clicked);
        } else if (viewId != null && (viewId.intValue() == R.id.comment_one_icon || viewId.intValue() == R.id.comment_one_name)) {
            mPrint(this, TAG, "mCommentListData.count = " + mCommentListData.size());
            // Guards the like path against a position past the end of the list, which onResume may
            // have just cleared.
            if (position < mCommentListData.size()) {
                // An isZan of 1 means the user already liked this comment, so only a toast is
                // shown and no request is sent.
                if (mCommentListData.get(position).getIsZan() != 1) {
                    ArticalCommentOneResponse.DatasBean bean = mCommentListData != null ? mCommentListData.get(position) : null;
                    if (bean != null) {
                        pid = bean.getPid();
                    }
                    // The row's pid is the comment id sent to the like request.
                    likeComment(position, "" + pid);
                } else {
                    ToastUtils.showToast("您已赞过");
                }
            }
        }
    }

    @Override
    public void onRefresh()
    {
    }

    @Override
    public void onLoadmore()
    {
        // Offline, the page counter is left as is and the footer animation is stopped so it does
        // not keep spinning.
        if (NetworkUtils.isNetworkAvailable()) {
            this.page++;
            loadComments();
        } else {
            ((SpringView) _$_findCachedViewById(R.id.comment_springview)).onFinishFreshAndLoad();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Clearing before the reload matters because appendComments adds to the end; without it,
        // each resume would duplicate every loaded row.
        if (NetworkUtils.isNetworkAvailable()) {
            if (mCommentListData != null) {
                mCommentListData.clear();
                mAdapter.notifyDataSetChanged();
            }
            this.page = 1;
            loadComments();
        }
    }

    public final void loadComments() {
        GetCommentListRequest request = new GetCommentListRequest();
        request.setOpenid(getOpenId());
        request.setArt_id(articalId);
        request.setPage("" + page);
        // Ten rows per page; top_id is always "-1" from this screen.
        request.setPagesize("10");
        request.setTop_id("-1");
        BaseRequest<GetCommentListRequest> baseRequest = new BaseRequest<>(request);
        String json = new Gson().toJson(baseRequest);
        RequestParams params = new RequestParams(AppConfig.getRequestUrl());
        params.setHeader(AppConfig.APP_KEY, AppConfig.APP_SECRET);
        params.addParameter("opttype", AppConfig.OPT_COMMENT_ONE_GET);
        params.addParameter("jdata", json);
        // Only a log line; the real request is the POST with the params above.
        mPrint(this, TAG, "获取1级评论 url = " + AppUrl.APP_URL + "?opttype=COMMENT_ONE_GET&jdata=" + json);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mPrint(CommentActivity.this, TAG, "获取1级评论 result = " + result);
                ArticalCommentOneResponse response = new Gson().fromJson(result, ArticalCommentOneResponse.class);
                // Any reply whose ret is not "ok", or that fails to parse into a response, leaves
                // the list and page unchanged, but the footer is still stopped below.
                if (response != null && "ok".equals(response.getRet())) {
                    if (response.getNext() != null) {
                        page = response.getNext().getPage();
                    }
                    // An empty page adds nothing and skips the refresh.
                    if (response.getDatas() != null && response.getDatas().size() > 0) {
                        appendComments(response.getDatas());
                    }
                }
                ((SpringView) _$_findCachedViewById(R.id.comment_springview)).onFinishFreshAndLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mPrint(CommentActivity.this, TAG, "获取1级评论失败 ex = " + (ex != null ? ex.getMessage() : null));
                // step the page counter back so the failed page is requested again
                if (page > 1) {
                    // Example: a load-more that raised page to 3 and then failed puts it back to
                    // 2, so the next pull asks for 3 again; it never drops below 1.
                    page = page - 1;
                } else {
                    page = 1;
                }
                ((SpringView) _$_findCachedViewById(R.id.comment_springview)).onFinishFreshAndLoad();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * level is the comment level; only level 1 results are put into this list, other levels are only
     * logged.
     */
    public final void submitComment(final int level, String content) {
        // The last two fields are sent empty for a top-level comment.
        AddCommentRequest request = new AddCommentRequest(getOpenId(), String.valueOf(articalId), String.valueOf(content), "", "");
        BaseRequest<AddCommentRequest> baseRequest = new BaseRequest<>(request);
        String json = new Gson().toJson(baseRequest);
        RequestParams params = new RequestParams(AppConfig.getRequestUrl());
        params.setHeader(AppConfig.APP_KEY, AppConfig.APP_SECRET);
        params.addParameter("opttype", AppConfig.OPT_COMMENT_ONE_ADD);
        params.addParameter("jdata", json);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mPrint(CommentActivity.this, TAG, "添加 " + level + " 级评论 result = " + result);
                if (level == 1) {
                    insertNewComment(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mPrint(CommentActivity.this, TAG, "添加 " + level + " 级评论失败 ex = " + (ex != null ? ex.getMessage() : null));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * position is the row position captured at tap time and is used again when the reply arrives.
     */
    public final void likeComment(final int position, String commentId) {
        NewZanRequest request = new NewZanRequest();
        request.setOpenid(getOpenId());
        request.setArt_id(articalId);
        request.setArt_typid("");
        request.setReq_id("");
        request.setComment_id(commentId);
        // Comment level "0" together with empty type and request ids is what this screen sends for
        // a like on a listed comment.
        request.setComment_level("0");
        BaseRequest<NewZanRequest> baseRequest = new BaseRequest<>(request);
        String json = new Gson().toJson(baseRequest);
        RequestParams params = new RequestParams(AppConfig.getRequestUrl());
        params.setHeader(AppConfig.APP_KEY, AppConfig.APP_SECRET);
        params.addParameter("opttype", AppConfig.OPT_PRAISE_UP);
        params.addParameter("jdata", json);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mPrint(CommentActivity.this, TAG, "点赞评论 result = " + result);
                BaseResponse response = new Gson().fromJson(result, BaseResponse.class);
                if (response != null && "ok".equals(response.getRet()) && mCommentListData != null) {
                    // onResume may clear and reload the list while this request is in flight; the
                    // size check keeps get(position) in range.
                    if (mCommentListData.size() > position) {
                        mCommentListData.get(position).setIsZan(1);
                        // The count is raised by one locally, not read back from the server;
                        // example: 4 likes shown become 5 and the row is marked liked.
                        int upCount = mCommentListData.get(position).getUpCount() + 1;
                        mCommentListData.get(position).setUpCount(upCount);
                        mAdapter.notifyItemChanged(position);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mPrint(CommentActivity.this, TAG, "点赞失败 ex = " + (ex != null ? ex.getMessage() : null));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Appends at the end and redraws the whole list, which suits page-by-page loading.
     */
    public final void appendComments(List<? extends ArticalCommentOneResponse.DatasBean> dt) {
        if (mCommentListData != null) {
            mCommentListData.addAll(dt);
        }
        mAdapter.notifyDataSetChanged();
    }

    public final void insertNewComment(String json) {
        // Maps the add-comment reply onto a list row: cid becomes pid so the new row can be liked,
        // intime becomes the time text, and isZan starts at 0.
        CommentListOneResponse response = new Gson().fromJson(json, CommentListOneResponse.class);
        if (response != null && "ok".equals(response.getRet())) {
            ArticalCommentOneResponse.DatasBean comment = new ArticalCommentOneResponse.DatasBean();
            comment.setUserName(response.getDatas().getUname());
            comment.setHeadImg(response.getDatas().getUpic());
            comment.setPid(response.getDatas().getCid());
            comment.setContent(response.getDatas().getContent());
            comment.setTime("" + response.getDatas().getIntime());
            comment.setUpCount(response.getDatas().getAllup());
            comment.setCommentCount(response.getDatas().getAllcomment());
            comment.setIsZan(0);
            if (mCommentListData != null) {
                // Index 0 puts the newest comment on top and shifts every existing row down by one
                // index.
                mCommentListData.add(0, comment);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    public final void showCommentDialog(final int level) {
        // The hint text is shown in the dialog; on send the dialog hands back its level and text,
        // which go straight to submitComment.
        CommentDialog dialog = new CommentDialog(level, "优质的评论将会优先被展示", new CommentDialog.SendListener() {
            @Override
            public final void sendComment(int level, String content) {
                mPrint(CommentActivity.this, TAG, "添加" + level + " 级评论，内容为: " + content);
                submitComment(level, content);
            }
        });
        // No dialog is added once the activity is finishing; commitAllowingStateLoss lets the
        // commit go through even after state has been saved, at the cost of the dialog possibly
        // not being restored.
        if (!isFinishing()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(dialog, "commentDialog");
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        // Created on first use; a view not found is stored as null, so the next call looks it up
        // again.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap<>();
        }
        View view = this._$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        // Emptying the cache makes later lookups call findViewById again.
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }
}
