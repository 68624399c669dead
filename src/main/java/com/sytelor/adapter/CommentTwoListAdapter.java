/*
 * Binds ArticalCommentTwoResponse.DatasBean entries into item_comment_list_two_layout rows. Each
 * row shows a Glide-loaded avatar bitmap, a title holding the user name, the time, the content,
 * and a like icon with an up count. Every holder view except the avatar is null-checked before
 * use. getIsZan picks the drawable and count colour, and a zero getUpCount swaps the number for a
 * fixed label. Taps on the container, icon and count view all go to one optional
 * RecyclerViewClickListener with the same position, so the listener separates them by the view it
 * receives.
 */
package com.sytelor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.RecyclerViewClickListener;

import com.bumptech.glide.Glide;
import com.sytelor.R;
import com.sytelor.adapter.holder.ItemCommentListTwoHolder;
import com.sytelor.net.response.ArticalCommentTwoResponse;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CommentTwoListAdapter extends RecyclerView.Adapter<ItemCommentListTwoHolder> {
    public LayoutInflater inflater;
    public List<ArticalCommentTwoResponse.DatasBean> datas;
    /**
     * Used by Glide.with on each bind.
     */
    public Context context;
    public RecyclerViewClickListener listener;

    public CommentTwoListAdapter(Context context, List<ArticalCommentTwoResponse.DatasBean> datas) {
        this.context = context;
        this.datas = datas;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never runs against a null list.
        return datas != null ? datas.size() : 0;
    }

    public final void setListener(RecyclerViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemCommentListTwoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Throws at once on a null parent instead of inside inflate.
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = inflater.inflate(R.layout.item_comment_list_two_layout, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "inflater!!.inflate(R.lay…wo_layout, parent, false)");
        return new ItemCommentListTwoHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemCommentListTwoHolder viewHolder, final int position) {
        Intrinsics.checkParameterIsNotNull(viewHolder, "holder");
        // The entry is null here only if the list holds a null element at this position.
        ArticalCommentTwoResponse.DatasBean response = null;
        if (datas != null) {
            response = datas.get(position);
        }
        // Unlike the first-level comment adapter, a missing head image is passed to load as null
        // rather than replaced.
        Glide.with(context).asBitmap().load(response != null ? response.getHeadImg() : null).into(viewHolder.getAvatarView());
        String userName = response != null ? response.getUserName() : null;
        // Falls back to an empty title when the user name is null.
        String name = "";
        if (userName != null) {
            name = userName;
        }
        TextView title = viewHolder.getTitleText();
        if (title != null) {
            title.setText((CharSequence) name);
        }
        String content = response != null ? response.getContent() : null;
        // Content gets its own empty fallback because the time is written between it and its view.
        String con = "";
        if (content != null) {
            con = content;
        }
        TextView timeText = viewHolder.getTimeText();
        if (timeText != null) {
            // Concatenating with an empty string turns the time into text. A null entry shows the
            // word null.
            timeText.setText("" + (response != null ? response.getTime() : null));
        }
        TextView contentText = viewHolder.getContentText();
        if (contentText != null) {
            contentText.setText((CharSequence) con);
        }
        // A null entry or any non-zero getIsZan takes the first branch. For example, getIsZan() ==
        // 1 gives icon_zan with #EC472D, while 0 gives icon_zan_grar with #ABABAB.
        if (response == null || response.getIsZan() != 0) {
            ImageView iconView = viewHolder.getIconView();
            if (iconView != null) {
                iconView.setImageResource(R.drawable.icon_zan);
            }
            TextView zan = viewHolder.getUpCountText();
            if (zan != null) {
                zan.setTextColor(Color.parseColor("#EC472D"));
            }
        } else {
            ImageView iconView = viewHolder.getIconView();
            if (iconView != null) {
                iconView.setImageResource(R.drawable.icon_zan_grar);
            }
            TextView zan = viewHolder.getUpCountText();
            if (zan != null) {
                zan.setTextColor(Color.parseColor("#ABABAB"));
            }
        }

        // For getUpCount() == 7 the text is "7", and for 0 it is the fixed label. A null entry
        // also lands here and shows "null".
        if (response == null || response.getUpCount() != 0) {
            TextView zan = viewHolder.getUpCountText();
            if (zan != null) {
                zan.setText("" + (response != null ? Integer.valueOf(response.getUpCount()) : null));
            }
        } else {
            TextView zan = viewHolder.getUpCountText();
            if (zan != null) {
                zan.setText("赞" );
            }
        }
        // The three handlers pass the same bound position and differ only in the view handed to
        // the listener.
        LinearLayout containerLayout = viewHolder.getContainerLayout();
        if (containerLayout != null) {
            containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (listener != null) {
                        listener.onRecyclerViewClick(view, position);
                    }
                }
            });
        }
        // Separate handlers on the icon and count view make taps there reach the listener with
        // that view instead of as container taps.
        ImageView iconView = viewHolder.getIconView();
        if (iconView != null) {
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (listener != null) {
                        listener.onRecyclerViewClick(view, position);
                    }
                }
            });
        }
        TextView zan = viewHolder.getUpCountText();
        if (zan != null) {
            zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (listener != null) {
                        listener.onRecyclerViewClick(view, position);
                    }
                }
            });
        }
    }
}
