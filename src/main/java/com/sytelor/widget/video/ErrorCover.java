/*
 * Acts as a receiver cover on the player. onPlayerEvent shows the message on an error event and
 * hides it when a new data source is set; all other events leave it as it is. The message view
 * starts hidden, so nothing covers the player before the first error.
 */
package com.sytelor.widget.video;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.kk.taurus.playerbase.receiver.BaseCover;

/**
 * Covers the player with a message when playback fails; a tap hides it and plays the same video
 * again.
 */
public class ErrorCover extends BaseCover {

    public ErrorCover(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        TextView message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setTextColor(Color.WHITE);
        message.setBackgroundColor(Color.BLACK);
        message.setText("视频加载失败，点击重试");
        message.setVisibility(View.GONE);
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message hides before the retry is requested, so it is gone while the video
                // loads again; a new error event shows it again.
                setCoverVisibility(View.GONE);
                requestRetry();
            }
        });
        return message;
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        if (eventCode == PLAYER_EVENT_ON_ERROR) {
            setCoverVisibility(View.VISIBLE);
        } else if (eventCode == PLAYER_EVENT_ON_DATA_SOURCE_SET) {
            setCoverVisibility(View.GONE);
        }
    }
}
