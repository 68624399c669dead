/*
 * Binds short-video entries to rows that hold a playerbase BaseVideoView along with a cover, a
 * title and a description. Each bind gives the row's player new loading, controller and error
 * covers and a data source built from the entry's video source. videoViews maps each position to
 * the player last bound for it, and pauseAt, getVideoView and releaseAll all work through that
 * map. A bound player starts only when its position equals currentPosition, so setCurrentPosition
 * must be called before that row is bound, or the row must be bound again. Paging works as in the
 * list adapter: once there are more than 6 items, binding the second to last one calls the
 * OnLoadMoreListener.
 */
package com.sytelor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.OnLoadMoreListener;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.bumptech.glide.Glide;
import com.sytelor.R;
import com.sytelor.adapter.holder.SmallVideoDetailHolder;
import com.sytelor.base.MyApplication;
import com.sytelor.net.response.ArtVideoListResponse;
import com.sytelor.widget.video.ControllerCover;
import com.sytelor.widget.video.ErrorCover;
import com.sytelor.widget.video.LoadingCover;
import com.kk.taurus.playerbase.widget.BaseVideoView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 功能描述 短视频播放适配器
 * @path: com.sytelor.adapter
 */
public final class SmallVideoDetailAdapter extends RecyclerView.Adapter<SmallVideoDetailHolder> {
    @Nullable
    public List<ArtVideoListResponse.DatasBean> items;
    @Nullable
    public OnLoadMoreListener loadMoreListener;
    @NotNull
    public  List<ArtVideoListResponse.DatasBean> sourceList;
    public final Lazy inflaterLazy;
    /**
     * Created in the constructor and keyed by adapter position. Each bind puts the holder's player
     * under its position. A holder recycled to a new position leaves its old key pointing at the
     * same player until that position is bound again.
     */
    @Nullable
    public Map<Integer,BaseVideoView> videoViews;
    @NotNull
    public Context context;
    /**
     * The same object as context; each bind uses it to build the three covers.
     */
    @NotNull
    public Context adapterContext;
    /**
     * Starts at 0, so the first item plays when it is bound unless another position was set first.
     */
    public int currentPosition; //当前播放位

    @NotNull
    public final Context getContext(){ return this.context; }

    /**
     * Pauses only the player recorded for the position; with no such entry nothing happens.
     */
    public final void pauseAt(int position) {
        if (this.videoViews != null) {
            BaseVideoView view = this.videoViews.get(position);
            if (view != null){
                view.pause();
            }
        }
    }

    public final void setCurrentPosition(int currentPosition) { this.currentPosition = currentPosition; }

    @Override
    public int getItemCount() { return this.items.size(); }

    @NotNull
    @Override
    public SmallVideoDetailHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType){
        View view = this.getInflater().inflate( R.layout.small_video_detail_layout,parent,false);
        return new SmallVideoDetailHolder(view);
    }


    @Override
    public void onBindViewHolder(@NotNull  SmallVideoDetailHolder holder,int position) {
        // Ask for more items when the second to last item is bound
        if (this.items.size() > LOAD_COUNT && position == this.items.size() - 2) {
            OnLoadMoreListener loadMore = this.loadMoreListener;
            if (loadMore != null) {
                loadMore.onLoadMore();
            }
        }

        // A null entry skips all binding, including any change to the player.
        ArtVideoListResponse.DatasBean bean = items.get(position);
        if (bean != null) {
            // A missing source becomes the text "null", and that text is what the data source is
            // built from.
            String videoSource = String.valueOf(bean.getVideo_source());

            if (bean.getArt_pic() != null && bean.getArt_pic().size() > 0) {
                String  picUrl = String.valueOf(bean.getArt_pic().get(0));
                Glide.with(MyApplication.Companion.getMappContext()).asBitmap().load(picUrl).into(holder.getCoverImage());
            } else {
                Glide.with(MyApplication.Companion.getMappContext()).clear(holder.getCoverImage());
            }

            holder.getTitleText().setText(String.valueOf(bean.getArt_title()));
            holder.getDescText().setText(String.valueOf(bean.getRead_desc()));

            // Each bind builds a new receiver group and new covers, so no cover is shared between
            // two players.
            ReceiverGroup receiverGroup = new ReceiverGroup();

            receiverGroup.addReceiver("loading_cover",new LoadingCover(adapterContext)); //载入覆盖层
            receiverGroup.addReceiver("controller_cover",new ControllerCover(adapterContext));//添加控制覆盖层
            receiverGroup.addReceiver("error_cover",new ErrorCover(adapterContext));//错误覆盖层

            BaseVideoView baseVideoView = null;
            if (videoViews != null){
                baseVideoView = videoViews.get(position);

                if (baseVideoView == null) {

                    holder.getVideoPlayer().setReceiverGroup(receiverGroup);
                    holder.getVideoPlayer().setReceiverGroup(receiverGroup);//控制图层
                    // This branch runs the first time a position is bound since construction or
                    // since releaseAll; it attaches PlayerEventHandler.
                    holder.getVideoPlayer().setEventHandler(new PlayerEventHandler());

                    DataSource dataSource = new DataSource(videoSource);

                    holder.getVideoPlayer().setDataSource(dataSource);

                    // Recording the player here is what lets pauseAt, getVideoView and releaseAll
                    // reach it later.
                    videoViews.put(position,holder.getVideoPlayer());
                    baseVideoView = holder.getVideoPlayer();
                }else {
                    // The position already has a player, which may belong to another holder. The
                    // holder now showing the position takes its place under the position and gets
                    // new covers, handler and data source.
                    baseVideoView = holder.getVideoPlayer();
                    videoViews.put(position, baseVideoView);
                    baseVideoView.setReceiverGroup(receiverGroup);//控制图层

                    // A position bound again gets ReusedPlayerEventHandler instead of
                    // PlayerEventHandler.
                    baseVideoView.setEventHandler(new ReusedPlayerEventHandler());
                    baseVideoView.setDataSource(new DataSource(videoSource));
                }

                //选中当前播放位
                if (position == currentPosition){
                    // Other positions get their data source but stay stopped until they are bound
                    // again while equal to currentPosition.
                    if (baseVideoView != null){
                        baseVideoView.start();
                    }
                }
                // Both branches above assign baseVideoView, so getState is called on a player
                // here.
                Log.i("TAG","?? baseVideoView = " + baseVideoView + " , state = " + baseVideoView.getState()
                        + " ,mCurrentShowPosition = " + currentPosition);

            }
        }

    }


    /**
     * Stops every player in the map and then empties it, so the next bind of any position takes
     * the first-time branch again.
     */
    public final void releaseAll() {
        if (this.videoViews != null) {
            for (Map.Entry<Integer, BaseVideoView> entry: videoViews.entrySet()) {
                entry.getValue().stopPlayback();
            }

            if (this.videoViews != null) {
                this.videoViews.clear();
            }
        }
    }

    private static final int LOAD_COUNT = 6;

    public final LayoutInflater getInflater(){
        return (LayoutInflater)this.inflaterLazy.getValue();
    }

    public SmallVideoDetailAdapter(Context context, List<ArtVideoListResponse.DatasBean> sourceList) {
        super();
        this.inflaterLazy = LazyKt.lazy(new InflaterFactory());
        this.videoViews =new LinkedHashMap<>();
        this.context = context;
        this.sourceList = sourceList;
        this.adapterContext = this.context;
        this.items = this.sourceList;
    }


    public class InflaterFactory extends Lambda<LayoutInflater> implements Function0<LayoutInflater> {
        @Override
        public final LayoutInflater invoke() { return LayoutInflater.from(SmallVideoDetailAdapter.this.getContext()); }

        InflaterFactory() {
            super(0);
        }
    }

    /**
     * Returns null for a position that has never been bound, or one bound only before releaseAll.
     */
    public final BaseVideoView getVideoView(int position) {
        return this.videoViews != null ? this.videoViews.get(position): null;
    }

}
