package com.sytelor.activity.web;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.model.ArtVideoPage;
import app.model.BottomShareEntity;
import app.model.TypeSelection;
import app.share.ShareHelper;
import app.share.ShareLauncher;
import app.util.AppConfig;
import app.util.DesCipher;
import app.util.IntentNavigator;
import app.util.ShareDialog;
import app.util.StringUtils;
import app.util.ToastUtils;

import com.google.gson.Gson;
import com.sytelor.R;
import com.sytelor.adapter.ExoSmallVideoDetailAdapter;
import com.sytelor.base.BaseActivity;
import com.sytelor.base.BaseRequest;
import com.sytelor.net.client.ApiHttpClient;
import com.sytelor.net.client.ApiResponse;
import com.sytelor.net.client.NetworkScheduler;
import com.sytelor.net.request.SmallVideoShareInfoRequest;
import com.sytelor.net.response.ArtVideoListResponse;
import com.sytelor.net.response.SmallVideoSharePkgResponse;
import com.sytelor.net.response.SmallVideoShareResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen small videos, one page each, swiped vertically. The list and the start position come
 * in the sticky ArtVideoPage event posted by the list screen; the page shown is reported back as a
 * TypeSelection so the list follows it. Only the video of the page shown plays.
 */
public final class ExoSmallVideoDetailActivity extends BaseActivity {

    public final String logTag = "ExoSmallVideoDetail";

    public ViewPager2 viewPager;
    public ExoSmallVideoDetailAdapter adapter;
    public List<ArtVideoListResponse.DatasBean> videoList = new ArrayList<>();
    public int selectPosition;
    public int currentPosition = -1;
    public String typeId = "";

    @Override
    public int onInflaterLayout() {
        return R.layout.activity_exo_small_video_detail;
    }

    @Override
    public void onInitView() {
        initStatsBar(android.R.color.transparent, false);
        // The sticky event is delivered during register, so the list is in place before the adapter
        // is made. The list is the list screen's own, so its later loads show up here too.
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        findViewById(R.id.exo_small_video_back).setOnClickListener(v -> finish());
        adapter = new ExoSmallVideoDetailAdapter(this, videoList);
        adapter.setListener((view, position) -> {
            if (position >= videoList.size()) {
                return;
            }
            String artId = String.valueOf(videoList.get(position).getArt_id());
            if (view.getId() == R.id.tv_qa_layout) {
                IntentNavigator.instance.openComment(this, artId);
            } else if (view.getId() == R.id.cx_layout) {
                showShareDialog(artId);
            }
        });
        viewPager = findViewById(R.id.exo_small_video_pager);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                EventBus.getDefault().post(new TypeSelection(position, typeId));
                // The page's holder may not be laid out yet when it is first selected.
                viewPager.post(() -> play(position));
            }
        });
        viewPager.setCurrentItem(selectPosition, false);
    }

    @Override
    public void onInitData() {
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public final void receiveIntentData(ArtVideoPage event) {
        mPrint(this, logTag, "收到了粘性消息--> typeId:" + event.getTypeId() + ",position:" + event.getSelectPosition());
        if (event.getList() != null) {
            videoList = event.getList();
        }
        selectPosition = event.getSelectPosition();
        typeId = event.getTypeId();
    }

    public final ExoSmallVideoDetailAdapter.ExoSmallVideoDetailHolder holderAt(int position) {
        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        return (ExoSmallVideoDetailAdapter.ExoSmallVideoDetailHolder) recyclerView.findViewHolderForAdapterPosition(position);
    }

    /**
     * Stops the video that played before and starts the one at position.
     */
    public final void play(int position) {
        if (currentPosition != position) {
            ExoSmallVideoDetailAdapter.ExoSmallVideoDetailHolder last = holderAt(currentPosition);
            if (last != null) {
                last.videoPlayer.inActive();
            }
        }
        currentPosition = position;
        ExoSmallVideoDetailAdapter.ExoSmallVideoDetailHolder current = holderAt(position);
        if (current != null && !current.videoPlayer.isPlaying()) {
            current.videoPlayer.onActive();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (currentPosition >= 0) {
            play(currentPosition);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ExoSmallVideoDetailAdapter.ExoSmallVideoDetailHolder current = holderAt(currentPosition);
        if (current != null) {
            current.videoPlayer.inActive();
        }
    }

    @Override
    public void onDestroy() {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onDestroy();
    }

    public final void showShareDialog(final String artId) {
        List<BottomShareEntity> entityList = new ArrayList<>();
        entityList.add(new BottomShareEntity(AppConfig.SHARE_TARGET_WX_SESSION, R.drawable.wx_icon, "微信"));
        entityList.add(new BottomShareEntity(AppConfig.SHARE_TARGET_WX_TIMELINE, R.drawable.wx_icon2, "朋友圈"));
        new ShareDialog(this, entityList, (dialog, tag) -> requestShareInfo(artId, tag)).show();
    }

    /**
     * Asks the server how to share the video to channel (its datas are encrypted) and shares it.
     */
    public final void requestShareInfo(String artId, final String channel) {
        SmallVideoShareInfoRequest request = new SmallVideoShareInfoRequest(artId, channel);
        ApiHttpClient.getInstance().getApiService()
                .smallVideoShare(AppConfig.OPT_VIDEO_SHARE, new Gson().toJson(new BaseRequest<>(request)))
                .compose(NetworkScheduler.compose())
                .subscribe(new ApiResponse<SmallVideoShareResponse>() {
                    @Override
                    public void onReqSuccess(SmallVideoShareResponse result) {
                        if (result != null && "ok".equals(result.getRet())) {
                            String dataJson = DesCipher.create(new String[]{DesCipher.backupKey}).decrypt(String.valueOf(result.getDatas()));
                            mPrint(ExoSmallVideoDetailActivity.this, logTag, "解密数据: " + dataJson);
                            SmallVideoSharePkgResponse data = new Gson().fromJson(dataJson, SmallVideoSharePkgResponse.class);
                            if (data != null) {
                                dispatchShare(channel, data);
                            }
                        } else {
                            ToastUtils.showToastCentered("获取分享数据失败:" + (result != null ? result.getReturn_msg() : null));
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
     * Shares by the type the server gave (text, imageText, url, pic, video). Without a package name
     * and WeChat app id the content goes to WeChat through the system share; otherwise through the
     * WeChat SDK as that app, to a chat ("weixin") or the moments ("weixintmline").
     */
    public final void dispatchShare(String channel, SmallVideoSharePkgResponse data) {
        String type = String.valueOf(data.getShareType());
        if (!"text".equals(type) && !"imageText".equals(type) && !"url".equals(type)
                && !"pic".equals(type) && !"video".equals(type)) {
            return;
        }
        String content = data.getShareContext();
        if (TextUtils.isEmpty(data.getPackageName()) || TextUtils.isEmpty(data.getWxAppID())) {
            StringUtils.saveShareConfig("", "");
            if ("pic".equals(type)) {
                ShareLauncher.INSTANCE.shareImageToWeChat(this, String.valueOf(content));
            } else {
                ShareLauncher.INSTANCE.shareTextToWeChat(this, String.valueOf(content));
            }
            return;
        }
        StringUtils.saveShareConfig(String.valueOf(data.getPackageName()), String.valueOf(data.getWxAppID()));
        boolean session = AppConfig.SHARE_TARGET_WX_SESSION.equals(channel);
        if (!session && !AppConfig.SHARE_TARGET_WX_TIMELINE.equals(channel)) {
            return;
        }
        ShareHelper share = ShareHelper.instance;
        switch (type) {
            case "url":
                if (session) {
                    share.shareWebpageSession(content, data.getShareTitle(), data.getShareText(), data.getShareImg());
                } else {
                    share.shareWebpageTimeline(content, data.getShareTitle(), data.getShareText(), data.getShareImg());
                }
                break;
            case "pic":
                if (session) {
                    share.shareImageUrlSession(content);
                } else {
                    share.shareImageUrlTimeline(content);
                }
                break;
            case "video":
                if (session) {
                    share.shareVideoSession(content, data.getShareTitle(), data.getShareText(), data.getShareImg());
                } else {
                    share.shareVideoTimeline(content, data.getShareTitle(), data.getShareText(), data.getShareImg());
                }
                break;
            default:
                if (session) {
                    share.shareTextSession(content);
                } else {
                    share.shareTextTimeline(content);
                }
                break;
        }
    }
}
