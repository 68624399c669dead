/*
 * Holds the views of a full-page small-video item: a playback view from the playerbase library, a
 * cover image, a title and a description. The constructor null-checks the passed view and then
 * each of its six lookups, so a layout missing any of those ids throws while the holder is
 * created. Binding code reads the four kept views through the getters.
 */
package com.sytelor.adapter.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.sytelor.R;
import com.kk.taurus.playerbase.widget.BaseVideoView;

public final class SmallVideoDetailHolder extends RecyclerView.ViewHolder {

    public final View rootView;
    public final ImageView coverImage;
    public final TextView titleText;
    public final TextView descText;
    public final BaseVideoView videoPlayer;

    public SmallVideoDetailHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        this.rootView=view;
        View findViewById=this.rootView.findViewById(R.id.item_small_video_detail_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.i…mall_video_detail_layout)");
        FrameLayout detailLayout=(FrameLayout) findViewById;
        View findViewById2=this.rootView.findViewById(R.id.small_video_container);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.small_video_container)");
        FrameLayout container=(FrameLayout) findViewById2;
        findViewById2=this.rootView.findViewById(R.id.small_video_player);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.small_video_player)");
        // videoPlayer is the only field typed to the playerbase BaseVideoView; a view with this id
        // of any other type makes the cast throw ClassCastException.
        this.videoPlayer=(BaseVideoView) findViewById2;
        findViewById2=this.rootView.findViewById(R.id.small_video_cover);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.small_video_cover)");
        this.coverImage=(ImageView) findViewById2;
        findViewById2=this.rootView.findViewById(R.id.small_video_title);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.small_video_title)");
        this.titleText=(TextView) findViewById2;
        findViewById2=this.rootView.findViewById(R.id.small_video_desc);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.small_video_desc)");
        this.descText=(TextView) findViewById2;
    }

    /**
     * The getters return final fields set in the constructor, so each call yields the same view
     * instance for the life of the holder.
     */
    public final ImageView getCoverImage() {
        return this.coverImage;
    }

    public final TextView getDescText() {
        return this.descText;
    }

    public final BaseVideoView getVideoPlayer() {
        return this.videoPlayer;
    }

    public final TextView getTitleText() {
        return this.titleText;
    }
}
