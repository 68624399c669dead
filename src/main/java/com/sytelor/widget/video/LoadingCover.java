/*
 * Shows a spinner over the player while a video loads or buffers, and is driven only by the player
 * events this cover receives. The view starts hidden, and each event either shows it, hides it or
 * leaves it as it was.
 */
package com.sytelor.widget.video;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.kk.taurus.playerbase.receiver.BaseCover;

/**
 * A spinner in the middle of the player from the moment a video is set until it is ready, and
 * again while it buffers.
 */
public class LoadingCover extends BaseCover {

    public LoadingCover(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        FrameLayout root = new FrameLayout(context);
        root.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Hidden until the first data-source-set or buffering-start event, so an idle player shows
        // no spinner.
        root.setVisibility(View.GONE);
        return root;
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case PLAYER_EVENT_ON_DATA_SOURCE_SET:
            case PLAYER_EVENT_ON_BUFFERING_START:
                setCoverVisibility(View.VISIBLE);
                break;
            case PLAYER_EVENT_ON_PREPARED:
            case PLAYER_EVENT_ON_VIDEO_RENDER_START:
            case PLAYER_EVENT_ON_BUFFERING_END:
            case PLAYER_EVENT_ON_PLAY_COMPLETE:
            case PLAYER_EVENT_ON_STOP:
            case PLAYER_EVENT_ON_ERROR:
                // Every event that ends the wait hides it, including stop, completion and error,
                // so a stopped or failed load does not leave the spinner up.
                setCoverVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
