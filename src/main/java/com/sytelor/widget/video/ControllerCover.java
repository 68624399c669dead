/*
 * Tracks player events in onPlayerEvent through the playing and completed flags. When the cover is
 * tapped, those flags choose whether it asks the player to pause, retry or resume. playSign shows
 * only right after a pause event; every other handled event hides it, and unhandled events leave
 * it as it is.
 */
package com.sytelor.widget.video;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.kk.taurus.playerbase.receiver.BaseCover;

/**
 * Tapping anywhere on the player pauses a playing video and plays it otherwise (from the start
 * once it has ended). A play sign sits in the middle while the video is paused.
 */
public class ControllerCover extends BaseCover {
    public ImageView playSign;
    public boolean playing;
    public boolean completed;

    public ControllerCover(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        FrameLayout root = new FrameLayout(context);
        playSign = new ImageView(context);
        playSign.setImageResource(android.R.drawable.ic_media_play);
        playSign.setVisibility(View.GONE);
        root.addView(playSign, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A completed video is retried rather than resumed; the next start or resume event
                // clears completed again.
                if (playing) {
                    requestPause();
                } else if (completed) {
                    requestRetry();
                } else {
                    requestResume();
                }
            }
        });
        return root;
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case PLAYER_EVENT_ON_START:
            case PLAYER_EVENT_ON_RESUME:
                playing = true;
                completed = false;
                break;
            case PLAYER_EVENT_ON_PLAY_COMPLETE:
                playing = false;
                completed = true;
                break;
            // A new data source, a pause, a stop or an error each clear both flags, so the next
            // tap asks for a resume.
            case PLAYER_EVENT_ON_DATA_SOURCE_SET:
            case PLAYER_EVENT_ON_PAUSE:
            case PLAYER_EVENT_ON_STOP:
            case PLAYER_EVENT_ON_ERROR:
                playing = false;
                completed = false;
                break;
            default:
                return;
        }
        playSign.setVisibility(eventCode == PLAYER_EVENT_ON_PAUSE ? View.VISIBLE : View.GONE);
    }
}
