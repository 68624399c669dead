/*
 * Binds a small-video row: the constructor keeps the row view and resolves its rounded cover
 * image, description text and play-count text, which callers reach through the getters. Because
 * every lookup is null-checked, a layout lacking one of these ids fails as soon as the holder is
 * built rather than later during binding.
 */
package com.sytelor.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.sytelor.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * All views are final and resolved once in the constructor. Each lookup result is passed with its
 * expression text to Intrinsics.checkNotNullExpressionValue before the cast.
 */
public final class ItemSmallVideoHolder extends RecyclerView.ViewHolder {

    public final View rootView;
    public final RoundedImageView coverImage;
    public final TextView descText;
    public final TextView playCountText;

    /**
     * A null view is rejected before any lookup, so rootView is never null once construction
     * succeeds.
     */
    public ItemSmallVideoHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        this.rootView=view;
        View findViewById=this.rootView.findViewById(R.id.item_small_video_cover);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.item_small_video_cover)");
        this.coverImage=(RoundedImageView) findViewById;
        findViewById=this.rootView.findViewById(R.id.item_small_video_desc);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.item_small_video_desc)");
        this.descText=(TextView) findViewById;
        View findViewById2=this.rootView.findViewById(R.id.item_small_video_play_count);
        // The message string only labels the exception thrown when the lookup returns null; its
        // shortened text has no effect on the check itself.
        Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.i…m_small_video_play_count)");
        this.playCountText=(TextView) findViewById2;
    }

    public final RoundedImageView getCoverImage() {
        return this.coverImage;
    }

    public final TextView getDescText() {
        return this.descText;
    }

    public final TextView getPlayCountText() {
        return this.playCountText;
    }
}
