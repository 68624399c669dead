/*
 * Binds ArticalCommentOneResponse.DatasBean entries into item_comment_list_one rows. Each row
 * shows a Glide-loaded avatar bitmap, the user name, content, time, a like icon with an up count,
 * and a reply count. Every holder view except the avatar is null-checked before use, so a layout
 * without one of them just skips that step. getIsZan chooses the drawable and count colour, and a
 * zero getUpCount or getCommentCount replaces the number with a fixed label. The container, the
 * icon and the count view all report taps to one optional RecyclerViewClickListener with the same
 * position, so the listener tells them apart by the view it receives.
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
import com.sytelor.adapter.holder.ItemCommentListOneHolder;
import com.sytelor.net.response.ArticalCommentOneResponse;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CommentListAdapter extends RecyclerView.Adapter<ItemCommentListOneHolder> {
    public LayoutInflater inflater;
    public List<ArticalCommentOneResponse.DatasBean> datas;
    /**
     * Needed by Glide.with on every bind.
     */
    public Context context;
    public RecyclerViewClickListener listener;

    public CommentListAdapter(Context context, List<ArticalCommentOneResponse.DatasBean> datas) {
        this.context = context;
        this.datas = datas;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows, so binding is never reached with a null list.
        return datas != null ? datas.size() : 0;
    }

    public final void setListener(RecyclerViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemCommentListOneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Throws at once on a null parent instead of failing later inside inflate.
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = inflater.inflate(R.layout.item_comment_list_one, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "inflater!!.inflate(\n    …           parent, false)");
        return new ItemCommentListOneHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemCommentListOneHolder viewHolder, final int position) {
        String usName;
        Intrinsics.checkParameterIsNotNull(viewHolder, "holder");
        // The entry can only be null here when the list holds a null element at this position.
        // Every later step treats that as missing data.
        ArticalCommentOneResponse.DatasBean response = null;
        if (datas != null) {
            response = datas.get(position);
        }
        // A missing head image is replaced by an empty string, so load never receives null from
        // this path.
        Glide.with(context).asBitmap().load(response != null && response.getHeadImg() != null ? response.getHeadImg() : "").into(viewHolder.getAvatarView());
        String userName = response != null ? response.getUserName() : null;
        // str is the shared empty fallback for the user name here and for the content further
        // down.
        String str = "";
        if (userName != null) {
            usName = userName;
        } else {
            usName = str;
        }
        TextView userNameText = viewHolder.getUserNameText();
        if (userNameText != null) {
            userNameText.setText((CharSequence) usName);
        }
        String content = response != null ? response.getContent() : null;

        TextView contentText = viewHolder.getContentText();
        if (contentText != null) {
            if (content != null) {
                str = content;
            }
            contentText.setText((CharSequence) str);
        }
        TextView postTimeText = viewHolder.getPostTimeText();
        if (postTimeText != null) {
            // Concatenating with an empty string turns the time into text. If the entry is null,
            // the text becomes the word null.
            postTimeText.setText("" + (response != null ? response.getTime() : null));
        }
        // A null entry or any non-zero getIsZan takes the first branch. For example, getIsZan() ==
        // 1 gives icon_zan with #EC472D, while 0 gives icon_zan_grar with #ABABAB.
        if (response == null || response.getIsZan() != 0) {
            ImageView iconView = viewHolder.getIconView();
            if (iconView != null) {
                iconView.setImageResource(R.drawable.icon_zan);
            }
            TextView upCountText = viewHolder.getUpCountText();
            if (upCountText != null) {
                upCountText.setTextColor(Color.parseColor("#EC472D"));
            }
        } else {
            ImageView iconView = viewHolder.getIconView();
            if (iconView != null) {
                iconView.setImageResource(R.drawable.icon_zan_grar);
            }
            TextView upCountText = viewHolder.getUpCountText();
            if (upCountText != null) {
                upCountText.setTextColor(Color.parseColor("#ABABAB"));
            }
        }
        // For getUpCount() == 5 the count view shows "5", and for 0 it shows the fixed label
        // instead. A null entry also takes this branch, and String.valueOf of the null Integer
        // shows "null".
        if (response == null || response.getUpCount() != 0) {
            TextView upCountText = viewHolder.getUpCountText();
            if (upCountText != null) {
                upCountText.setText(String.valueOf(response != null ? Integer.valueOf(response.getUpCount()) : null));
            }
        } else {
            TextView upCountText = viewHolder.getUpCountText();
            if (upCountText != null) {
                upCountText.setText("赞");
            }
        }

        // For getCommentCount() == 3 the view shows "3回复", while 0 shows the label alone with no
        // number.
        if (response == null || response.getCommentCount() != 0) {
            TextView replyCountText = viewHolder.getReplyCountText();
            if (replyCountText != null) {
                replyCountText.setText((response != null ? Integer.valueOf(response.getCommentCount()) : null) + "回复");
            }
        } else {
            TextView replyCountText = viewHolder.getReplyCountText();
            if (replyCountText != null) {
                replyCountText.setText("回复");
            }
        }
        // All three handlers below pass the same bound position and differ only in the view handed
        // to the listener.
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
        // The icon and count views get their own handlers, so a tap on them reaches the listener
        // with that view rather than as a container tap.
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
        TextView upCountText = viewHolder.getUpCountText();
        if (upCountText != null) {
            upCountText.setOnClickListener(new View.OnClickListener() {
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
