/*
 * Binds a list of upload entries to rows of item_upload_layout, each showing a title, a cover
 * loaded through Glide and a status text. The status text is colored by an exact match against
 * four known status strings. The constructor points items at the caller's list and builds the
 * inflater from the context. MyUploadHolder finds the row's four views once per inflated view, and
 * onBindViewHolder fills them for each position. A tap on a row's layout goes to the listener
 * given to setListener, with the position passed to that bind.
 */
package com.sytelor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.RecyclerViewClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sytelor.R;
import com.sytelor.base.MyApplication;
import com.sytelor.net.response.MyUploadResponse;
import com.makeramen.roundedimageview.RoundedImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * @Description: 功能描述：我的投稿适配器
 * @path: com.sytelor.adapter
 */
public final class MyUploadAdapter extends RecyclerView.Adapter<MyUploadAdapter.MyUploadHolder> {
    /**
     * The caller's list; items is the same list object, so changes the caller makes to it are what
     * the adapter shows once it is notified.
     */
    @NotNull
    public List<MyUploadResponse.DatasBean> sourceList;
    /**
     * Shared by every cover load: the same drawable serves as placeholder and as error image, and
     * override makes Glide decode to 320 by 180 pixels instead of the target view's size.
     */
    public final RequestOptions requestOptions = RequestOptions.placeholderOf(R.drawable.bg_article_small_video_def).error(R.drawable.bg_article_small_video_def).override(320, 180);
    /**
     * The list read by getItemCount and onBindViewHolder, assigned once in the constructor.
     */
    @Nullable
    public List<MyUploadResponse.DatasBean> items;
    /**
     * Created once in the constructor, and used by onCreateViewHolder for every row.
     */
    @Nullable
    public LayoutInflater inflater;
    @NotNull
    public Context context;
    /**
     * Stays null until setListener is called; the click handler reads this field at tap time, so a
     * listener set after rows are bound still gets their taps.
     */
    @Nullable
    public RecyclerViewClickListener listener;

    public final void setListener(@NotNull RecyclerViewClickListener listener) {
        this.listener = listener;
    }

    @NotNull
    @Override
    public MyUploadHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; passing
        // parent still gives the row layout params that fit it.
        View view = this.inflater.inflate(R.layout.item_upload_layout, parent, false);
        return new MyUploadHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(@NotNull MyUploadHolder holder, int position) {
        // A null entry skips all binding, so a recycled holder keeps whatever the last row showed
        // in it.
        MyUploadResponse.DatasBean bean = this.items.get(position);
        if (bean != null) {
            // String.valueOf shows a null title as the text "null" instead of failing.
            holder.getTitle().setText(String.valueOf(bean.getTitle()));
            // The load is made through the application context, so it is not tied to an activity's
            // lifecycle.
            Glide.with(MyApplication.Companion.getMappContext()).asBitmap().load(String.valueOf(bean.getImg())).apply(this.requestOptions).into(holder.getImage());
            holder.getStt().setText(String.valueOf(bean.getStt()));
            String stt = bean.getStt();
            // A status that matches none of the four cases, or a null status, sets no color, so
            // the text keeps the color a recycled holder last had.
            if (stt != null) {
                switch (stt) {
                    case "下架":
                        holder.getStt().setTextColor(Color.parseColor("#808080"));
                        break;
                    case "不通过":
                        holder.getStt().setTextColor(Color.parseColor("#C4C43C"));
                        break;
                    case "审核通过":
                        holder.getStt().setTextColor(Color.parseColor("#00FF66"));
                        break;
                    case "待审核":
                        holder.getStt().setTextColor(Color.parseColor("#FF0000"));
                        break;
                }
            }

            // position is captured from this bind, so a tap reports the index the row had when it
            // was last bound.
            holder.getLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    final RecyclerViewClickListener listener = MyUploadAdapter.this.listener;
                    if (listener != null) {
                        listener.onRecyclerViewClick(view, position);
                    }

                }
            });
        }
    }

    public MyUploadAdapter(@NotNull Context context, @NotNull List<MyUploadResponse.DatasBean> sourceList) {
        super();
        this.context = context;
        this.sourceList = sourceList;

        this.items = this.sourceList;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Caches the row's layout, cover, title and status views by id when the row is inflated, so
     * binding never searches the view tree.
     */
    public final class MyUploadHolder extends RecyclerView.ViewHolder {
        public TextView stt;
        public TextView title;
        public RoundedImageView image;
        public ConstraintLayout layout;

        @NotNull
        public final TextView getStt() {
            return this.stt;
        }

        @NotNull
        public final TextView getTitle() {
            return this.title;
        }

        @NotNull
        public final RoundedImageView getImage() {
            return this.image;
        }

        @NotNull
        public final ConstraintLayout getLayout() {
            return this.layout;
        }

        public MyUploadHolder(@NotNull View view) {
            super(view);
            this.layout = (ConstraintLayout) view.findViewById(R.id.item_upload_small_right_layout);
            this.image = (RoundedImageView) view.findViewById(R.id.item_upload_small_right_image);
            this.title = (TextView) view.findViewById(R.id.item_upload_small_right_title);
            this.stt = (TextView) view.findViewById(R.id.item_upload_small_right_stt);
        }
    }
}
