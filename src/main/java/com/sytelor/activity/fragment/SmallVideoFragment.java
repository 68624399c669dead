/*
 * Shows one swipeable page per video category, with a tab strip above. When the view is created it
 * asks the server for the category list. On success it saves the list to SharedPrefs and builds
 * the pager and tabs. On failure it rebuilds them from the last saved list, or shows a toast if
 * that is empty. The flow is onViewCreated → initData → requestVideoTypes → response callback →
 * setupViews. Every view lookup goes through a per-fragment id-to-view cache, which onDestroyView
 * empties.
 */
package com.sytelor.activity.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.util.AppConfig;
import app.util.AppInfoUtils;
import app.util.SharedPrefs;

import com.sytelor.R;
import com.sytelor.adapter.TabFragmentPageAdapter;
import com.sytelor.base.BaseFragment;
import com.sytelor.base.BaseRequest;
import com.sytelor.base.MyApplication;
import com.sytelor.net.client.ApiHttpClient;
import com.sytelor.net.client.ApiResponse;
import com.sytelor.net.client.NetworkScheduler;
import com.sytelor.net.request.ArticleVideoTypeRequest;
import com.sytelor.net.response.ArticleVideoTypeResponse;
import com.sytelor.widget.ScaleTransitionPagerTitleView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public final class SmallVideoFragment extends BaseFragment {
    /**
     * Id-to-view cache, created on first lookup in _$_findCachedViewById and emptied when the view
     * is destroyed.
     */
    public HashMap _$_findViewCache;
    public final String tag = "SmallVideoFragment";
    /**
     * Resolved once, on the first getUserName call, through UserNameProvider. Later calls reuse
     * that value.
     */
    public final Lazy<String> userName$delegate = LazyKt.lazy(UserNameProvider.INSTANCE);
    /**
     * Starts empty and is replaced by the server list or the cached list before each setupViews.
     * The pager adapter and the tab navigator both read it.
     */
    public List<? extends ArticleVideoTypeResponse.DatasBean> videoTypes = new ArrayList<>();
    /**
     * Computed once, on the first getVideoTypeVersion call; the same value is then written back on
     * every successful response.
     */
    public final Lazy<String> videoTypeVersion$delegate = LazyKt.lazy(VideoTypeVersionProvider.INSTANCE);

    /**
     * Does nothing unless the fragment is added, so a response arriving after detach builds
     * nothing. Any exception is printed and leaves the previous pager and tabs in place.
     */
    public final void setupViews() {
        try {
            if (isAdded()) {
                // The adapter and the navigator must see the same list, or a tab position could
                // index past the pages.
                final TabFragmentPageAdapter mMyAdapter = new TabFragmentPageAdapter(
                        getChildFragmentManager(),
                        (List) videoTypes,
                        2
                );
                ViewPager videoTabContent = (ViewPager) _$_findCachedViewById(R.id.small_video_vp_content);
                if (videoTabContent != null) {
                    videoTabContent.setAdapter(mMyAdapter);
                }
                // The navigator does not copy the categories: getCount and getTitleView read
                // videoTypes when called.
                final CommonNavigator smallVideoCommon = new CommonNavigator(getContext());
                smallVideoCommon.setAdapter(new CommonNavigatorAdapter() {
                    @Override
                    public IPagerIndicator getIndicator(Context context) {
                        LinePagerIndicator smallVideoLiner = new LinePagerIndicator(context);
                        smallVideoLiner.setColors(Color.parseColor("#FE6F61"));
                        smallVideoLiner.setLineHeight(10.0F);
                        smallVideoLiner.setRoundRadius(6.0F);
                        smallVideoLiner.setMode(LinePagerIndicator.MODE_EXACTLY);
                        return smallVideoLiner;
                    }

                    @Override
                    public int getCount() {
                        // An empty list gives a strip with no tabs.
                        return videoTypes.size();
                    }

                    @Override
                    public IPagerTitleView getTitleView(Context context, final int position) {
                        // Built with the fragment's context rather than the context argument.
                        ScaleTransitionPagerTitleView scaleTransition = new ScaleTransitionPagerTitleView(getContext());
                        scaleTransition.setNormalColor(Color.parseColor("#999999"));
                        scaleTransition.setSelectedColor(Color.parseColor("#000000"));

                        // position is a tab index and runs from 0 to getCount() - 1, so it is
                        // always a valid index into videoTypes.
                        scaleTransition.setText(videoTypes.get(position).getArt_typename());
                        scaleTransition.setPadding(25, 0, 25, 0);
                        scaleTransition.setTextSize(18);
                        scaleTransition.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                // The pager is looked up at click time. If the view is already
                                // gone, the lookup yields null and the click does nothing.
                                ViewPager articleTypeVpContent = (ViewPager) _$_findCachedViewById(R.id.small_video_vp_content);
                                if (articleTypeVpContent != null) {
                                    articleTypeVpContent.setCurrentItem(position);
                                }
                            }
                        });
                        return scaleTransition;
                    }
                });
                MagicIndicator articleTypeMiArtType = (MagicIndicator) _$_findCachedViewById(R.id.video_mi_art_type);
                if (articleTypeMiArtType != null) {
                    articleTypeMiArtType.setNavigator(smallVideoCommon);
                }

                // Registers the indicator with the pager so the tab highlight follows swipes as
                // well as clicks.
                ViewPagerHelper.bind(
                        (MagicIndicator) _$_findCachedViewById(R.id.video_mi_art_type),
                        (ViewPager) _$_findCachedViewById(R.id.small_video_vp_content)
                );
                // Every rebuild starts on the first category.
                ViewPager smallVideoVpContent = (ViewPager) _$_findCachedViewById(R.id.small_video_vp_content);
                if (smallVideoVpContent != null) {
                    smallVideoVpContent.setCurrentItem(0, true);
                }
                // Marks tab 0 selected on the indicator directly, so the highlight starts on the
                // first tab alongside the pager.
                MagicIndicator videoMiArtType = (MagicIndicator) _$_findCachedViewById(R.id.video_mi_art_type);
                if (videoMiArtType != null) {
                    videoMiArtType.onPageSelected(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 获得视频标题
     */
    public final void requestVideoTypes() {
        // The request names the current user and asks for the "video" category set.
        ArticleVideoTypeRequest data = new ArticleVideoTypeRequest(this.getUserName(), "video");
        BaseRequest req = new BaseRequest<>(data);
        String msgJson = (new Gson()).toJson(req);
        // The body is the JSON of a BaseRequest wrapping the user name and the type "video". The
        // opttype travels as a separate argument.
        ApiHttpClient.getInstance().getApiService().getArticleVideoTitleTypeData(AppConfig.OPT_ART_TYPE, msgJson).compose(NetworkScheduler.compose()).subscribe(new ApiResponse<ArticleVideoTypeResponse>() {
            @Override
            public void onReqComplete() {
            }

            @Override
            public void onReqFailed(String errMsg) {
                mPrint(SmallVideoFragment.this, tag,
                        "onRequestVideoTypeData::onReqFailed::[errMsg = " + errMsg + "]"
                );

                // Cached types come from the last successful response. The list is empty when
                // nothing was saved or the saved text fails to parse; in that case only a toast is
                // shown.
                videoTypes = loadCachedTypes();
                if (videoTypes.size() > 0) {
                    setupViews();
                } else {
                    AppInfoUtils.showToast("获取视频标题失败: " + errMsg);
                }

            }

            @Override
            public void onReqSuccess(ArticleVideoTypeResponse result) {
                // Only ret "ok" counts as success. Any other value shows return_msg in a toast,
                // with null turned into the text "null" by String.valueOf.
                if (Intrinsics.areEqual(result.getRet(), "ok")) {
                    // An "ok" reply with no data changes nothing and shows nothing.
                    if (result.getDatas() != null) {
                        // Serialized before videoTypes is replaced, so the saved JSON and the
                        // displayed tabs come from the same list.
                        String mSaveToLocalData = (new Gson()).toJson(result.getDatas());
                        mPrint(SmallVideoFragment.this, tag, "测试本地保存[存进]视频标题::[mSaveToLocalData=" + mSaveToLocalData + "]");
                        // Writes back the type version read at first access, which is "-1" if none was
                        // saved. The list is stored next so the failure path can rebuild the tabs.
                        SharedPrefs.putString(MyApplication.Companion.getMappContext(), AppConfig.KEY_VIDEO_TYPE_VERSION, getVideoTypeVersion());
                        SharedPrefs.putString(MyApplication.Companion.getMappContext(), AppConfig.KEY_VIDEO_TYPE_LIST, mSaveToLocalData);

                        videoTypes = result.getDatas();

                        setupViews();
                    }

                } else {
                    AppInfoUtils.showToast(String.valueOf(result.getReturn_msg()));
                }
            }
        });
    }

    /**
     * Runs on every onViewCreated, so each new view hierarchy triggers a fresh request.
     */
    public final void initData() {
        this.requestVideoTypes();
    }

    public final String getUserName() {
        return userName$delegate.getValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // small video home page layout
        return inflater.inflate(R.layout.fragment_small_video, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status-bar filler view from the layout is handed to BaseFragment.setStatusBar.
        View smallVideoStatueView = _$_findCachedViewById(R.id.small_video_fill_statue_bar_view);
        this.setStatusBar(smallVideoStatueView);
        LinearLayout toolBarLayout;
        // The layout holds both toolbars: search is hidden and video shown. The null checks let
        // the code run even if a layout lacks either one.
        toolBarLayout = (LinearLayout) _$_findCachedViewById(R.id.tool_bar_search_home);
        if (toolBarLayout != null) {
            toolBarLayout.setVisibility(View.GONE);
        }
        toolBarLayout = (LinearLayout) _$_findCachedViewById(R.id.tool_bar_video_home);
        if (toolBarLayout != null) {
            toolBarLayout.setVisibility(View.VISIBLE);
        }
        // The request is started only once the view exists, because setupViews finds its pager and
        // indicator through getView().
        this.initData();
    }

    public final String getVideoTypeVersion() {
        return videoTypeVersion$delegate.getValue();
    }

    /**
     * Returns the saved list. It returns an empty ArrayList when the key is missing, holds "", or
     * throws during parsing, since the exception is printed and swallowed.
     */
    public final List<ArticleVideoTypeResponse.DatasBean> loadCachedTypes() {
        List local = new ArrayList();
        try {
            String strSaveToLocalData = SharedPrefs.getString(MyApplication.Companion.getMappContext(), AppConfig.KEY_VIDEO_TYPE_LIST, "");
            if (!Intrinsics.areEqual(strSaveToLocalData, "")) {
                Gson mGson = new Gson();
                // The token supplies the full generic type, so Gson builds DatasBean objects
                // instead of generic maps.
                local = mGson.fromJson(strSaveToLocalData, (new VideoTypeListToken()).getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return local;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy. If they were kept, lookups against a
        // recreated view would return the old, detached views.
        this._$_clearFindViewByIdCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    /**
     * A cache hit is returned directly. On a miss the view is found under getView() and stored.
     * Before the view exists, or after it is destroyed, the method returns null and stores
     * nothing.
     */
    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            // An id missing from the layout stores null. The next get treats null as a miss, so
            // that lookup is simply repeated.
            this._$_findViewCache.put(id, view);
        }

        return view;
    }
}
