/*
 * Lays a cover picture over a VideoView and takes the picture away when the first frame renders.
 * bindData sets the cover and the URL, onActive gives the URL to the player once and starts it,
 * and inActive pauses it. sourceSet links these calls: a recycled view stops its old video, and a
 * paused one resumes instead of loading again.
 */
package com.sytelor.widget.video.exo.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

/**
 * A full-screen video page: the cover picture shows until the video renders its first frame.
 * The video is loaded on the first onActive, not when bound.
 */
public class FullScreenPlayerView extends FrameLayout {
    public final VideoView videoView;
    public final ImageView coverImage;
    public String videoUrl;
    /**
     * True from the onActive that gave the VideoView its URI until the next bindData. onActive
     * reads it to decide whether it must load the video or only resume it.
     */
    public boolean sourceSet;

    public FullScreenPlayerView(Context context) {
        this(context, null);
    }

    public FullScreenPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullScreenPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Added after the video so it is drawn above it, covering the surface until rendering
        // starts.
        addView(coverImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    coverImage.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }

    /**
     * Shows the cover of a new video and stops whatever this (possibly recycled) view played
     * before. The tag and the video's width and height are not needed: VideoView sizes the
     * picture from the video itself.
     */
    public void bindData(String tag, int width, int height, String coverUrl, String videoUrl) {
        // Only a view that already has a source needs stopping, and clearing the flag makes the
        // next onActive load the new URL from the start.
        if (sourceSet) {
            videoView.stopPlayback();
            sourceSet = false;
        }
        this.videoUrl = videoUrl;
        coverImage.setVisibility(View.VISIBLE);
        Glide.with(getContext()).load(coverUrl).into(coverImage);
    }

    /**
     * Plays the bound video, from where it was paused if it has been played before.
     */
    public void onActive() {
        if (videoUrl == null) {
            return;
        }
        // The URI is set once per bind, so a second onActive after inActive continues from the
        // paused position rather than restarting.
        if (!sourceSet) {
            videoView.setVideoURI(Uri.parse(videoUrl));
            sourceSet = true;
        }
        videoView.start();
    }

    public void inActive() {
        videoView.pause();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }
}
