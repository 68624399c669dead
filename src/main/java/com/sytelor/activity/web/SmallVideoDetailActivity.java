/*
 * Shows a paged list of short videos and lets the user share the one on screen. The list, the
 * start page and the type id arrive in a sticky ArtVideoPage event, which EventBus delivers when
 * onInitView registers, so registering must come before the adapter is built from videoList. Each
 * page change pauses the neighbouring players, starts or resumes the current one according to its
 * state, updates the share label and posts a TypeSelection. The share button opens a two-channel
 * dialog, and the chosen tag drives a request whose encrypted reply is decrypted, parsed and
 * routed by dispatchShare.
 */
package com.sytelor.activity.web;

import android.app.Dialog;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.model.ArtVideoPage;
import app.model.BottomShareEntity;
import app.model.TypeSelection;
import app.callback.DialogCallback;
import app.share.ShareHelper;
import app.share.ShareLauncher;
import app.util.AppConfig;
import app.util.DesCipher;
import app.util.ShareDialog;
import app.util.StringUtils;
import app.util.ToastUtils;

import com.kk.taurus.playerbase.entity.DataSource;

import kotlin.LazyKt;

import com.sytelor.R;
import com.sytelor.activity.comment.OpenIdProvider;
import com.sytelor.adapter.SmallVideoDetailAdapter;
import com.sytelor.base.BaseActivity;
import com.sytelor.base.BaseRequest;
import com.sytelor.net.client.ApiHttpClient;
import com.sytelor.net.client.ApiResponse;
import com.sytelor.net.client.NetworkScheduler;
import com.sytelor.net.request.SmallVideoShareInfoRequest;
import com.sytelor.net.response.ArtVideoListResponse;
import com.sytelor.net.response.SmallVideoSharePkgResponse;
import com.sytelor.net.response.SmallVideoShareResponse;
import com.google.gson.Gson;
import com.kk.taurus.playerbase.widget.BaseVideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 短视频播放详情
 */
public class SmallVideoDetailActivity extends BaseActivity {

    public final String logTag = "SmallVideoDetail";

    /**
     * Built once in onInitView and used by onPause, onResume and onDestroy, so those lifecycle
     * calls assume onInitView has already run.
     */
    public SmallVideoDetailAdapter mAdapter;

    public ImageView mNavBackView;
    public ViewPager2 mViewPager2;
    public LinearLayout mShareLayout;
    public TextView mShareText;

    /**
     * Set by receiveIntentData; left null when no sticky event came, in which case onInitView
     * replaces it with an empty list so the adapter and the bounds checks never see null.
     */
    public List<ArtVideoListResponse.DatasBean> videoList;
    /**
     * Page to jump to once the pager is set up; stays 0 unless the sticky event supplies another
     * value.
     */
    public int selectPosition;

    public SmallVideoDetailActivity() {
        //返回值未使用
        LazyKt.lazy(OpenIdProvider.INSTANCE);
    }

    @Override
    public int onInflaterLayout() {
        return R.layout.activity_small_video_detail;
    }

    @Override
    public void onInitData() {

    }

    @Override
    public void onInitView() {
        initStatsBar(android.R.color.transparent, false);

        mPrint(this, "TAG", "onInitView----->");

        // A sticky subscriber on the main thread gets the last ArtVideoPage during register(), so
        // videoList, selectPosition and typeId are filled before the lines below read them. The
        // isRegistered check keeps a second onInitView from throwing on a duplicate registration.
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        if (videoList == null) {
            videoList = new ArrayList<>();
        }

        // The adapter gets the list object held at this moment; the lambdas below read the field
        // videoList instead.
        mAdapter = new SmallVideoDetailAdapter(this, this.videoList);

        mNavBackView = findViewById(R.id.small_video_detail_back_view);
        mViewPager2 = findViewById(R.id.small_video_detail_view_pager);
        mShareLayout = findViewById(R.id.small_video_detail_share_layout);
        ImageView shareImage = findViewById(R.id.small_video_detail_share_image);
        mShareText = findViewById(R.id.small_video_detail_share_text);

        //返回按钮
        mNavBackView.setOnClickListener(v -> finish());

        //分享按钮
        mShareLayout.setOnClickListener(v -> {
            // currentPosition starts at 0 and is only updated in onPageSelected, so the size check
            // stops a tap on an empty list from reading past the end.
            if (this.videoList != null && this.videoList.size() > currentPosition) {
                showShareDialog(String.valueOf(this.videoList.get(currentPosition).getArt_id()));
            }
        });

        //使用默认的预加载数量
        mViewPager2.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
        mViewPager2.setAdapter(mAdapter);
        // The callback is registered before the jump to selectPosition at the end of this method,
        // so a selection caused by that jump goes through this logic too.
        mViewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) { //选中的位置-position
                super.onPageSelected(position);
                mPrint(SmallVideoDetailActivity.this, "TAG", "当前选中的是: " + position);

                //垃圾回收
                System.gc();

                // The size check keeps the label unchanged when the position lies beyond the list.
                if (videoList != null && videoList.size() > position) {
                    mShareText.setText(String.valueOf(videoList.get(position).getRead_desc()));
                }

                //通知适配器当前位置
                mAdapter.setCurrentPosition(position);

                mPrint(SmallVideoDetailActivity.this, "TAG", "详情:收到了列表自动加载更多的消息前: " + (videoList != null ? videoList.size() : null));
                // Tells other subscribers which page of which typeId is showing, for example
                // TypeSelection(5, typeId) after swiping to page 5.
                EventBus.getDefault().post(new TypeSelection(position, typeId)); //通知当前选中的位置

                try {
                    currentPosition = position;
                    // The neighbours can fall outside the list, for example -1 on the first page;
                    // a null player is skipped, and anything thrown is caught and printed below.
                    int lastPosition = currentPosition - 1; //记录上一个索引
                    int nextPosition = currentPosition + 1; //记录下一个索引
                    BaseVideoView lastVideoPlayer = mAdapter.getVideoView(lastPosition);
                    BaseVideoView nextVideoPlayer = mAdapter.getVideoView(nextPosition);
                    BaseVideoView curVideoPlayer = mAdapter.getVideoView(currentPosition);
                    //暂停前后两个播放器
                    if (lastVideoPlayer != null) lastVideoPlayer.pause();
                    if (nextVideoPlayer != null) nextVideoPlayer.pause();
                    // From here on only the current page's player matters; with no player bound
                    // yet there is nothing to start.
                    if (curVideoPlayer == null) return;
                    mPrint(SmallVideoDetailActivity.this, "TAG", "curVideoPlayer.state = " + curVideoPlayer.getState());
                    // A player in state -1 is left alone and is neither started nor given a
                    // source.
                    if (curVideoPlayer.getState() == -1) return;
                    if (curVideoPlayer.isPlaying()) return; //已经在播放,不需要处理
                    // State 4 is resumed, states 1 and 2 are started on their existing source, and
                    // state 0 gets a DataSource built from the item's getVideo_source() before
                    // starting; any other state leaves the player as it is.
                    switch (curVideoPlayer.getState()) { //根据当前的状态判定
                        case 4: { //恢复播放
                            curVideoPlayer.resume();
                            break;
                        }
                        case 1:
                        case 2: { //开始播放
                            curVideoPlayer.start();
                            break;
                        }
                        case 0: {
                            if (videoList != null) {
                                String videoUrl = String.valueOf(videoList.get(position).getVideo_source());
                                //设置视频地址后开始播放
                                curVideoPlayer.setDataSource(new DataSource(videoUrl));
                                curVideoPlayer.start();
                            }
                            break;
                        }
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });

        //滚动到指定位置
        mViewPager2.setCurrentItem(selectPosition, false);
    }

    /**
     * Index of the page last seen by onPageSelected, shared by the share button, onPause and
     * onResume.
     */
    public int currentPosition;

    @Override
    public void onPause() {
        super.onPause();
        //根据当前的位置来处理暂停的具体位置
        mAdapter.pauseAt(currentPosition);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return to the screen, only a player in state 4 that is not already playing is
        // resumed; players in other states are left for the next page selection.
        BaseVideoView curVideoPlayer = mAdapter.getVideoView(currentPosition);
        if (curVideoPlayer != null) {
            if (curVideoPlayer.getState() == 4) {
                if (!curVideoPlayer.isPlaying()) curVideoPlayer.resume();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The players are released before the base class tears down, and unregistering afterwards
        // stops further events from reaching a destroyed activity.
        mAdapter.releaseAll(); //释放播放器

        super.onDestroy();
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }


    /**
     * Filled from the sticky event and sent with every TypeSelection.
     */
    public String typeId = "";

    /**
     * 事件订阅，接受点击后的列表
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public final void receiveIntentData(ArtVideoPage event) {
        // Replaces the list and start page each time a sticky ArtVideoPage arrives; since delivery
        // happens on the main thread during register(), the first one is in place before the
        // adapter is created.
        mPrint(this, logTag, "收到了粘性消息--> typeId:" + event.getTypeId() + ",pageIndex:" + event.getPageIndex() + ",smallList:" + event.getList().size() + ",position:" + event.getSelectPosition());
        videoList = event.getList();
        selectPosition = event.getSelectPosition();
        typeId = event.getTypeId();
        event.getPageIndex();
    }


    /**
     * Offers two channels whose tags, "weixin" and "weixintmline", come back as the tag in
     * onDialogAction and are later matched in dispatchShare. An exception while building or
     * showing the dialog is swallowed, so no dialog appears.
     */
    public final void showShareDialog(final String artId) {
        try {
            List<BottomShareEntity> entityList = new ArrayList<>();
            BottomShareEntity bottomShareEntity1 = new BottomShareEntity("weixin", R.drawable.wx_icon, "微信");
            BottomShareEntity bottomShareEntity2 = new BottomShareEntity("weixintmline", R.drawable.wx_icon2, "朋友圈");
            entityList.add(bottomShareEntity1);
            entityList.add(bottomShareEntity2);

            ShareDialog dialog = new ShareDialog(this, entityList, new DialogCallback() {
                @Override
                public void onDialogAction(Dialog dialog, String tag) {
                    // Each tap on a channel sends a new request; the article id is the one
                    // captured when the dialog opened, not the page showing when the tap happens.
                    requestShareInfo(artId, tag);
                }
            });
            dialog.show();
        } catch (Exception e) {
            //弹窗异常时不处理
        }
    }

    /**
     * Wraps the article id and channel in a BaseRequest and sends the Gson JSON text as the body,
     * along with AppConfig.OPT_VIDEO_SHARE, to smallVideoShare.
     */
    public final void requestShareInfo(String articleId, final String channel) {
        SmallVideoShareInfoRequest requestEntity = new SmallVideoShareInfoRequest(articleId, channel);
        BaseRequest<SmallVideoShareInfoRequest> request = new BaseRequest<>(requestEntity);
        Gson gson = new Gson();
        String bodyStr = gson.toJson(request);
        ApiHttpClient apiHttpClient = ApiHttpClient.getInstance();
        apiHttpClient.getApiService().smallVideoShare(AppConfig.OPT_VIDEO_SHARE, bodyStr)
                .compose(NetworkScheduler.compose())
                .subscribe(new ApiResponse<SmallVideoShareResponse>() {
                    @Override
                    public void onReqSuccess(SmallVideoShareResponse result) {
                        // A null result, a ret other than "ok" or a transport failure each end in
                        // a centred toast, and no share is attempted.
                        if (result != null) {
                            if ("ok".equals(result.getRet())) {
                                // getDatas() holds ciphertext: DesCipher decrypts it into JSON,
                                // which Gson then maps onto SmallVideoSharePkgResponse.
                                String dataJson = DesCipher.create(new String[]{DesCipher.backupKey}).decrypt(String.valueOf(result.getDatas()));
                                mPrint(SmallVideoDetailActivity.this, "TAG", "解密数据: " + dataJson);

                                SmallVideoSharePkgResponse mDataJson = new Gson().fromJson(dataJson, SmallVideoSharePkgResponse.class);
                                // Gson returns null for empty JSON, and in that case nothing is
                                // shared.
                                if (mDataJson != null) {
                                    dispatchShare(channel, mDataJson);
                                }
                            } else {
                                ToastUtils.showToastCentered("获取分享数据失败:" + result.getReturn_msg());
                            }
                        } else {
                            ToastUtils.showToastCentered("解析分析数据失败");
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        ToastUtils.showToastCentered("请求分享数据失败:" + errorMsg);
                    }

                    @Override
                    public void onReqComplete() {

                    }
                });
    }

    /**
     * Routes on share type and channel. Each type first checks the package name and the app id: if
     * either is empty, the saved share config is cleared and ShareLauncher shares
     * getShareContext(); otherwise both are saved and ShareHelper is called for the channel.
     */
    public final void dispatchShare(String channel, SmallVideoSharePkgResponse mDataJson) {
        //根据分享类型分发: text、imageText、pic、video、url
        switch (String.valueOf(mDataJson.getShareType())) {
            // A null share type becomes the text "null" through String.valueOf, matches no case,
            // and so shares nothing.
            case "text":
            case "imageText": {
                if (TextUtils.isEmpty(mDataJson.getPackageName())
                        || TextUtils.isEmpty(mDataJson.getWxAppID())) {
                    // The config is saved or cleared before any share call, so ShareHelper and
                    // ShareLauncher both act on the config for this reply.
                    StringUtils.saveShareConfig("", "");
                    ShareLauncher.INSTANCE.shareTextToWeChat(this, String.valueOf(mDataJson.getShareContext()));
                } else {
                    StringUtils.saveShareConfig(String.valueOf(mDataJson.getPackageName()), String.valueOf(mDataJson.getWxAppID()));

                    // A channel other than the two dialog tags saves the config but shares
                    // nothing.
                    if ("weixin".equals(channel)) { //微信分享文本
                        ShareHelper.instance.shareTextSession(mDataJson.getShareContext());
                    } else if ("weixintmline".equals(channel)) { //朋友圈分享文本
                        ShareHelper.instance.shareTextTimeline(mDataJson.getShareContext());
                    }
                }
                break;
            }
            // With a package name and app id present and channel "weixintmline", this saves both
            // and calls shareWebpageTimeline with the context, title, text and image; with either
            // missing, the context is sent as plain text instead.
            case "url": {
                if (TextUtils.isEmpty(mDataJson.getPackageName())
                        || TextUtils.isEmpty(mDataJson.getWxAppID())) {
                    StringUtils.saveShareConfig("", "");
                    ShareLauncher.INSTANCE.shareTextToWeChat(this, String.valueOf(mDataJson.getShareContext()));
                } else {
                    StringUtils.saveShareConfig(String.valueOf(mDataJson.getPackageName()), String.valueOf(mDataJson.getWxAppID()));

                    if ("weixin".equals(channel)) { //微信分享网址
                        ShareHelper.instance.shareWebpageSession(mDataJson.getShareContext(), mDataJson.getShareTitle(), mDataJson.getShareText(), mDataJson.getShareImg());
                    } else if ("weixintmline".equals(channel)) { //朋友圈分享网址
                        ShareHelper.instance.shareWebpageTimeline(mDataJson.getShareContext(), mDataJson.getShareTitle(), mDataJson.getShareText(), mDataJson.getShareImg());
                    }
                }
                break;
            }
            case "pic": {
                if (TextUtils.isEmpty(mDataJson.getPackageName())
                        || TextUtils.isEmpty(mDataJson.getWxAppID())) {
                    StringUtils.saveShareConfig("", "");
                    // Only the pic type falls back to shareImageToWeChat, passing
                    // getShareContext() as the image argument.
                    ShareLauncher.INSTANCE.shareImageToWeChat(this, String.valueOf(mDataJson.getShareContext()));
                } else {
                    StringUtils.saveShareConfig(String.valueOf(mDataJson.getPackageName()), String.valueOf(mDataJson.getWxAppID()));

                    if ("weixin".equals(channel)) { //微信分享图片
                        ShareHelper.instance.shareImageUrlSession(mDataJson.getShareContext());
                    } else if ("weixintmline".equals(channel)) { //朋友圈分享图片
                        ShareHelper.instance.shareImageUrlTimeline(mDataJson.getShareContext());
                    }
                }
                break;
            }
            case "video": {
                if (TextUtils.isEmpty(mDataJson.getPackageName())
                        || TextUtils.isEmpty(mDataJson.getWxAppID())) {
                    StringUtils.saveShareConfig("", "");
                    // Like url, the video type without a package name or app id falls back to
                    // sharing getShareContext() as text.
                    ShareLauncher.INSTANCE.shareTextToWeChat(this, String.valueOf(mDataJson.getShareContext()));
                } else {
                    StringUtils.saveShareConfig(String.valueOf(mDataJson.getPackageName()), String.valueOf(mDataJson.getWxAppID()));

                    if ("weixin".equals(channel)) { //微信分享视频
                        ShareHelper.instance.shareVideoSession(mDataJson.getShareContext(), mDataJson.getShareTitle(), mDataJson.getShareText(), mDataJson.getShareImg());
                    } else if ("weixintmline".equals(channel)) { //朋友圈分享视频
                        ShareHelper.instance.shareVideoTimeline(mDataJson.getShareContext(), mDataJson.getShareTitle(), mDataJson.getShareText(), mDataJson.getShareImg());
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
