/*
 * Binds short-video entries to ItemSmallVideoHolder rows that show a cover, a description and a
 * play-count line, and asks for the next page as the list nears its end. The inflater comes from a
 * Kotlin Lazy backed by InflaterFactory, so it is first built by the first onCreateViewHolder,
 * from the context given to the constructor. Each bind may call the OnLoadMoreListener, and a tap
 * on a cover goes to the RecyclerViewClickListener. Both listeners are read when used, so they can
 * be set after the adapter is attached.
 */
package com.sytelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.OnLoadMoreListener;
import app.callback.RecyclerViewClickListener;
import app.callback.ViewIndexListener;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sytelor.R;
import com.sytelor.adapter.holder.ItemSmallVideoHolder;
import com.sytelor.base.MyApplication;
import com.sytelor.net.response.ArtVideoListResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * @Description: 功能描述 短视频列表适配器
 * @path: com.sytelor.adapter
 */
public final class SmallVideoAdapter extends RecyclerView.Adapter<ItemSmallVideoHolder> {
    @Nullable
    public OnLoadMoreListener loadMoreListener;
    @Nullable
    public RecyclerViewClickListener listener;
    @NotNull
    public Context context;
    /**
     * The caller's list; items is the same list object, so appending to it and notifying the
     * adapter shows the added entries.
     */
    @NotNull
    public List<ArtVideoListResponse.DatasBean> sourceList;
    @Nullable
    public List<ArtVideoListResponse.DatasBean> items;

    /**
     * The first getValue runs InflaterFactory.invoke and caches its result, so every later call
     * returns the same inflater.
     */
    @NotNull
    public final Lazy inflaterLazy;

    public final LayoutInflater getInflater() {
        return (LayoutInflater)this.inflaterLazy.getValue();
    }

    /**
     * Builds the inflater from the adapter's context. It runs only on the first getValue, after
     * the constructor has set the context. super(0) declares the function's arity as zero
     * arguments.
     */
    private class InflaterFactory extends Lambda<LayoutInflater> implements Function0<LayoutInflater> {
        @Override
        public final LayoutInflater invoke() { return LayoutInflater.from(SmallVideoAdapter.this.getContext()); }

        InflaterFactory() {
            super(0);
        }
    }



    @Override
    public int getItemCount() { return this.items != null? this.items.size(): null; }

    public final Context getContext() { return this.context; }

    @Override
    public void onBindViewHolder(@NotNull ItemSmallVideoHolder holder, int position) {
        ArtVideoListResponse.DatasBean bean = this.items.get(position);
        if (bean != null) {
            RequestOptions options;
            String picUrl;
            // Cover, height and image request are applied only when there is at least one picture.
            // Otherwise the cover a recycled holder showed is cleared; its height stays as set.
            if (bean.getArt_pic() != null && bean.getArt_pic().size() > 0) {
                // Only the first picture is used as the cover.
                picUrl = bean.getArt_pic().get(0); options = new RequestOptions();
                ViewGroup.LayoutParams layoutParams = holder.getCoverImage().getLayoutParams();
                // Row height is set in pixels on the cover's layout params: 720 for the item at
                // position 0 and 800 for every other item.
                int height = position == 0 ? 720 : 800;
                layoutParams.height = height;
                holder.getCoverImage().setLayoutParams(layoutParams);
                // With the application context, applyDefaultRequestOptions changes the default
                // options of that shared request manager, so loads made later through it also get
                // them.
                options.error(R.drawable.default_bg).placeholder(R.drawable.bg_article_small_video_def);
                Glide.with(MyApplication.Companion.getMappContext()).applyDefaultRequestOptions(options).load(picUrl).into(holder.getCoverImage());

            } else {
                // Clearing stops any load still running for the recycled view and removes the
                // image it showed.
                Glide.with(MyApplication.Companion.getMappContext()).clear(holder.getCoverImage());
            }

            // String.valueOf shows a missing description as "null".
            String desc = String.valueOf(bean.getRead_desc());
            // A read_cnt of 12 gives "12次播放".
            String playCount = bean.getRead_cnt() + "次播放";
            holder.getDescText().setText(desc);
            holder.getPlayCountText().setText(playCount);
            // Ask for more items when the second to last item is bound
            if (this.items.size() > LOAD_COUNT && position == this.items.size() - 2) {
                // With 10 items only position 8 triggers a load; a list of 6 or fewer never does,
                // and binding position 8 again, as after scrolling back, triggers it again.
                OnLoadMoreListener loadMore = this.loadMoreListener;
                if (loadMore != null) {
                    loadMore.onLoadMore();
                }
            }
            // The tap reports the position passed to this bind; the listener field is read at tap
            // time.
            holder.getCoverImage().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    RecyclerViewClickListener clickListener = listener;
                    if (clickListener != null) {
                        clickListener.onRecyclerViewClick(view, position);
                    }

                }
            });
        }

    }

    public final void setListener(@NotNull RecyclerViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * A list must hold more than this many items before binding near its end asks for more.
     */
    private static final int LOAD_COUNT = 6;

    public final void setLoadMoreListener(@NotNull OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public final void setRefreshListener(ViewIndexListener refreshListener) {
    }

    @Override
    public ItemSmallVideoHolder onCreateViewHolder(@NotNull ViewGroup parent,int viewType) {
        View view = this.getInflater().inflate( R.layout.item_small_video_layout, parent, false);
        return new ItemSmallVideoHolder(view);
    }


    public SmallVideoAdapter( Context context, List<ArtVideoListResponse.DatasBean> sourceList) {
        super();
       // The Lazy is made before the context is set. This works because the factory reads the
       // context only when the first row is created.
       this.inflaterLazy = LazyKt.lazy(new InflaterFactory());
        this.context = context;
        this.sourceList = sourceList;
        this.items = this.sourceList;
    }

}
