/*
 * Caches the views of a comment row for a RecyclerView: the constructor looks up a container, two
 * images and five text views from the inflated item once. Binding code then fills them through
 * either the public fields or the matching getters, which return the same references. No lookup
 * result is null-checked, so an id absent from the layout leaves its field null, and a view of
 * another type makes its cast throw ClassCastException while the holder is created.
 */
package com.sytelor.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytelor.R;

public final class ItemCommentListOneHolder extends RecyclerView.ViewHolder {

    public LinearLayout containerLayout;
    public ImageView avatarView;
    public ImageView iconView;
    public TextView upCountText;
    public TextView userNameText;
    public TextView contentText;
    public TextView postTimeText;
    public TextView replyCountText;

    /**
     * Each field is assigned here and nowhere else in this class, but the fields are public and
     * not final, so outside code can replace them; the getters then return whatever was assigned
     * last.
     */
    public ItemCommentListOneHolder(View itemView) {
        super(itemView);
        containerLayout=(LinearLayout) itemView.findViewById(R.id.comment_one_layout);
        avatarView=(ImageView) itemView.findViewById(R.id.comment_one_avatar);
        iconView=(ImageView) itemView.findViewById(R.id.comment_one_icon);
        upCountText=(TextView) itemView.findViewById(R.id.comment_one_name);
        userNameText=(TextView) itemView.findViewById(R.id.comment_one_time);
        contentText=(TextView) itemView.findViewById(R.id.comment_one_content);
        postTimeText=(TextView) itemView.findViewById(R.id.item_comment_one_reply_content);
        replyCountText=(TextView) itemView.findViewById(R.id.item_comment_one_like);
    }

    public final TextView getReplyCountText() {
        return this.replyCountText;
    }

    public final TextView getPostTimeText() {
        return this.postTimeText;
    }

    public final LinearLayout getContainerLayout() {
        return containerLayout;
    }

    public final TextView getContentText() {
        return this.contentText;
    }

    public final ImageView getAvatarView() {
        return this.avatarView;
    }

    public final TextView getUserNameText() {
        return this.userNameText;
    }

    public final ImageView getIconView() {
        return this.iconView;
    }

    public final TextView getUpCountText() {
        return this.upCountText;
    }
}
