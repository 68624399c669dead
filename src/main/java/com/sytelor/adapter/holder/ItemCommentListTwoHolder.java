/*
 * Caches the views of a second comment row layout for a RecyclerView, resolving a container, two
 * images and four text views once in the constructor. Binding code reads them through the public
 * fields or the getters, which return the same references.
 */
package com.sytelor.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytelor.R;

public final class ItemCommentListTwoHolder extends RecyclerView.ViewHolder {

    public LinearLayout containerLayout;
    public TextView timeText;
    public TextView contentText;
    public ImageView avatarView;
    public TextView titleText;
    public ImageView iconView;
    public TextView upCountText;

    /**
     * The findViewById results are stored unchecked: a missing id leaves null in the field, which
     * fails only later when binding code uses it, while a view of the wrong type fails here with
     * ClassCastException.
     */
    public ItemCommentListTwoHolder(View itemView) {
        super(itemView);
        containerLayout=(LinearLayout) itemView.findViewById(R.id.comment_two_layout_self_container);
        avatarView=(ImageView) itemView.findViewById(R.id.comment_two_avatar_self_container);
        titleText=(TextView) itemView.findViewById(R.id.comment_two_title_self_container);
        timeText=(TextView) itemView.findViewById(R.id.comment_two_time_self_container);
        contentText=(TextView) itemView.findViewById(R.id.comment_two_content_self_container);
        iconView=(ImageView) itemView.findViewById(R.id.comment_two_img_self_container);
        upCountText=(TextView) itemView.findViewById(R.id.item_comment_two_reply_content);
    }

    public final LinearLayout getContainerLayout() {
        return containerLayout;
    }

    public final TextView getTimeText() {
        return this.timeText;
    }

    public final TextView getContentText() {
        return this.contentText;
    }

    public final ImageView getAvatarView() {
        return this.avatarView;
    }

    public final TextView getTitleText() {
        return this.titleText;
    }

    public final ImageView getIconView() {
        return this.iconView;
    }

    public final TextView getUpCountText() {
        return this.upCountText;
    }
}
