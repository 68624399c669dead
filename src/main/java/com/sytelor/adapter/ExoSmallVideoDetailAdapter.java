/*
 * Binds full-screen video rows, one per item, each with a player, a title, a description, two
 * share labels, a comment area and a like button. The share labels and the like count come from
 * query parameters of the video URL. Liked state comes from VideoLikeManager, keyed by the article
 * id and the current username. A like or unlike tap sends the change to the server through
 * postLike and records it locally on the shared single-thread likeWriter. Comment and share taps
 * report the clicked view and the position to the listener given to setListener.
 */
package com.sytelor.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.RecyclerViewClickListener;
import app.db.dao.VideoLikeManager;
import app.db.SmallVideoLike;
import app.util.AppConfig;
import app.util.AppInfoReader;

import com.sytelor.R;
import com.sytelor.base.BaseRequest;
import com.sytelor.net.client.ApiHttpClient;
import com.sytelor.net.client.ApiResponse;
import com.sytelor.net.client.NetworkScheduler;
import com.sytelor.net.request.SmallVideoLikeRequest;
import com.sytelor.net.response.ArtVideoListResponse;
import com.sytelor.net.response.BaseResponse;
import com.sytelor.widget.LikeView;
import com.sytelor.widget.like.LikeLayout;
import com.sytelor.widget.like.OnLikeListener;
import com.sytelor.widget.video.exo.view.FullScreenPlayerView;
import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ExoSmallVideoDetailAdapter
        extends RecyclerView.Adapter<ExoSmallVideoDetailAdapter.ExoSmallVideoDetailHolder> {
    /**
     * Runs the stored like changes one at a time in the order of the taps, so a quick like and
     * unlike neither both insert a record nor finish out of order.
     */
    private static final Executor likeWriter = Executors.newSingleThreadExecutor();
    /**
     * Null until setListener is called. Comment and share taps are ignored while it is null.
     */
    public RecyclerViewClickListener listener;
    public LayoutInflater inflater;
    /**
     * Stored as given. getItemCount and onBindViewHolder index straight into it.
     */
    public List<ArtVideoListResponse.DatasBean> videos;

    public ExoSmallVideoDetailAdapter(Context context, List<ArtVideoListResponse.DatasBean> list) {
        videos = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * 分享 评论 各种点击
     */
    public void setListener(RecyclerViewClickListener recyclerViewClickListener) {
        this.listener = recyclerViewClickListener;
    }

    @NonNull
    @Override
    public ExoSmallVideoDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExoSmallVideoDetailHolder(inflater.inflate(R.layout.item_exo_small_video_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ExoSmallVideoDetailHolder holder, int position) {
        final ArtVideoListResponse.DatasBean videoItem = videos.get(position);

        // A null item skips all binding, listeners included, so a recycled holder keeps the
        // content and handlers of the row it showed before.
        if (videoItem != null) {
            // The cover is the first picture, or "" when the picture list is null or empty. A null
            // first entry becomes "null" through the concatenation on the next line.
            final String cover = (videoItem.getArt_pic() == null || videoItem.getArt_pic().size() <= 0)
                    ? "" : videoItem.getArt_pic().get(0);
            // The first three arguments are the same for every row. Only the cover and the video
            // source change from item to item.
            holder.videoPlayer.bindData("list", 720, 1080, "" + cover, "" + videoItem.getVideo_source());
            holder.titleText.setText("" + videoItem.getArt_title());
            holder.descText.setText("@" + videoItem.getRead_desc());
            Uri uri = Uri.parse("" + videoItem.getVideo_source());
            //解析出 URL 中的点赞数和分享按钮文字
            if (uri != null) {
                // For example, a source ending in "?lc=25&sw=Share" shows 25 as the like count and
                // "Share" on the first label, while the second label falls back to its default
                // text. Each parameter that is missing falls back on its own: the two default
                // labels, and "0" for the count.
                String likeCountParam = uri.getQueryParameter("lc");
                String wechatLabel = uri.getQueryParameter("sw");
                String momentsLabel = uri.getQueryParameter("swt");
                if (null == wechatLabel) {
                    holder.wechatText.setText("微信");
                } else {
                    holder.wechatText.setText("" + wechatLabel);
                }
                if (null == momentsLabel) {
                    holder.momentsText.setText("朋友圈");
                } else {
                    holder.momentsText.setText("" + momentsLabel);
                }
                if (null == likeCountParam) {
                    holder.likeCount.setText("0");
                } else {
                    holder.likeCount.setText(likeCountParam);
                }
            } else {
                holder.likeCount.setText("0");
            }
            // findLike runs on the binding thread. A null result means no record is stored, which
            // shows as not liked. Otherwise only a stored "1" counts as liked.
            SmallVideoLike likeState = VideoLikeManager.getInstance().findLike(videoItem.getArt_id(),
                    AppInfoReader.getUsername());
            Log.i("TAG", "首次查询:likeState = " + likeState);
            if (null == likeState) {
                holder.likeView.setLiked(false);
            } else {
                holder.likeView.setLiked("1".equals(likeState.getLikeSmallVideo()));
            }
            holder.likeView.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeView likeButton) {
                    // On a like, the server request starts at once on the tapping thread, and only
                    // the local write is queued on likeWriter.
                    postLike(true, videoItem.getArt_id());
                    likeWriter.execute(() -> {
                        // The record is looked up again inside the task. A record inserted by an
                        // earlier queued tap is therefore updated here instead of being inserted a
                        // second time.
                        SmallVideoLike likeState = VideoLikeManager.getInstance().findLike(
                                videoItem.getArt_id(), AppInfoReader.getUsername()
                        );
                        if (null == likeState) {
                            likeState = new SmallVideoLike();
                            // A new record's id is "id_" followed by the current time in
                            // milliseconds.
                            likeState.setLikeId("id_" + System.currentTimeMillis());
                            likeState.setLikeSmallVideo("1");
                            likeState.setUserId(AppInfoReader.getUsername());
                            likeState.setArtId(videoItem.getArt_id());
                            VideoLikeManager.getInstance().insertLike(likeState);
                            Log.i("TAG", "首次 喜欢更新之后查询:likeState = " +
                                    VideoLikeManager.getInstance().findLike(
                                            videoItem.getArt_id(), AppInfoReader.getUsername()
                                    ));
                        } else {
                            likeState.setLikeSmallVideo("1");
                            Log.i("TAG", "喜欢更新之后查询:likeState = " +
                                    VideoLikeManager.getInstance().updateLike(likeState));
                        }
                    });
                }

                @Override
                public void unLiked(LikeView likeButton) {
                    // On an unlike, postLike runs inside the queued task, so it is called only
                    // after all earlier queued writes have finished.
                    likeWriter.execute(() -> {
                        postLike(false, videoItem.getArt_id());
                        SmallVideoLike likeState = VideoLikeManager.getInstance().findLike(
                                videoItem.getArt_id(), AppInfoReader.getUsername()
                        );
                        if (null == likeState) {
                            likeState = new SmallVideoLike();
                            likeState.setLikeId("id_" + System.currentTimeMillis());
                            likeState.setLikeSmallVideo("0");
                            likeState.setUserId(AppInfoReader.getUsername());
                            likeState.setArtId(videoItem.getArt_id());
                            VideoLikeManager.getInstance().insertLike(likeState);
                            Log.i("TAG", "首次 不喜欢更新之后查询:likeState = " +
                                    VideoLikeManager.getInstance().findLike(
                                            videoItem.getArt_id(), AppInfoReader.getUsername()
                                    )
                            );
                        } else {
                            // Only the flag changes to "0". The id, user and article of the stored
                            // record stay as they were.
                            likeState.setLikeSmallVideo("0");
                            Log.i("TAG", "不喜欢更新之后查询:likeState = " +
                                    VideoLikeManager.getInstance().updateLike(likeState));
                        }
                    });
                }
            });
            // Toggles playback: it pauses a playing video and resumes one that is not playing.
            holder.likeLayout.setOnPauseListener(() -> {
                if (holder.videoPlayer.isPlaying()) {
                    holder.videoPlayer.inActive();
                } else {
                    holder.videoPlayer.onActive();
                }
                return null;
            });
            // Does nothing when the like view already shows a like. Otherwise it clicks the like
            // view to like the video.
            holder.likeLayout.setOnLikeListener(() -> {
                if (!holder.likeView.isLiked()) {
                    holder.likeView.performClick();
                }
                return null;
            });
            // Comment and share taps go to the same listener with the position from this bind. The
            // listener tells them apart by the view passed in.
            holder.commentLayout.setOnClickListener(view -> {
                if (null != ExoSmallVideoDetailAdapter.this.listener) {
                    ExoSmallVideoDetailAdapter.this.listener.onRecyclerViewClick(view, position);
                }
            });
            holder.shareLayout.setOnClickListener(view -> {
                if (null != ExoSmallVideoDetailAdapter.this.listener) {
                    ExoSmallVideoDetailAdapter.this.listener.onRecyclerViewClick(view, position);
                }
            });
        }

    }

    /**
     * Sends "like" for true and "dislike" for false for the given article id. The server's answer
     * does not feed back into the row or the local record.
     */
    public final void postLike(boolean likeResult, String artId
    ) {
        String likeStr = likeResult ? "like" : "dislike";
        SmallVideoLikeRequest request = new SmallVideoLikeRequest(artId, likeStr);
        BaseRequest baseRequest = new BaseRequest(request);
        // The request body is the JSON of BaseRequest wrapping the like request, sent together
        // with its opttype.
        String strRequest = new Gson().toJson(baseRequest);
        ApiHttpClient.getInstance().getApiService()
                .smallVideoLike(AppConfig.OPT_VIDEO_LIKE, strRequest)
                .compose(NetworkScheduler.compose())
                .subscribe(new ApiResponse<BaseResponse>() {
                    // All three callbacks are empty, so success, completion and failure change
                    // nothing in the row or in the local like record.
                    @Override
                    public void onReqSuccess(BaseResponse object) {

                    }

                    @Override
                    public void onReqComplete() {

                    }

                    @Override
                    public void onReqFailed(String string) {

                    }
                });
    }

    /**
     * Looks up every child view once, when the holder is created. onBindViewHolder then reads the
     * public fields directly without searching the view tree again.
     */
    public static class ExoSmallVideoDetailHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public TextView descText;
        public TextView wechatText;
        public TextView momentsText;
        public LinearLayout commentLayout;
        public LinearLayout shareLayout;
        public LikeView likeView;
        public TextView likeCount;
        public FullScreenPlayerView videoPlayer;
        public LikeLayout likeLayout;

        public ExoSmallVideoDetailHolder(@NonNull View itemView) {
            super(itemView);
            videoPlayer = itemView.findViewById(R.id.exoView);
            likeView = itemView.findViewById(R.id.heart_button);
            likeCount = itemView.findViewById(R.id.tv_like);
            commentLayout = itemView.findViewById(R.id.tv_qa_layout);
            shareLayout = itemView.findViewById(R.id.cx_layout);
            titleText = itemView.findViewById(R.id.tv_title);
            descText = itemView.findViewById(R.id.img_user);
            wechatText = itemView.findViewById(R.id.img_share);
            momentsText = itemView.findViewById(R.id.img_collection);
            likeLayout = itemView.findViewById(R.id.likeLayout);
        }
    }

}
