// Stand-in for PlayerBase (com.kk.taurus.playerbase), which no registry serves: a video view with covers, on the framework VideoView.
package com.kk.taurus.playerbase.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;

import videoplayer.core.PlayerSettings;

/**
 * Plays its data source in a VideoView with the group's covers on top, tells the covers every
 * player event and hands their requests to the event handler. getState() is one of the STATE_
 * values: setDataSource makes it INITIALIZED (PREPARED once the video is ready), start STARTED,
 * pause PAUSED, stopPlayback IDLE again; the end of the video makes it PLAYBACK_COMPLETE and a
 * failure ERROR.
 */
public class BaseVideoView extends FrameLayout {
    private static final String TAG = "BaseVideoView";

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_STARTED = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETE = 6;

    private final VideoView videoView;
    private final FrameLayout coverContainer;
    private ReceiverGroup receiverGroup;
    private OnVideoViewEventHandler eventHandler;
    private DataSource dataSource;
    private int state = STATE_IDLE;

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        coverContainer = new FrameLayout(context);
        addView(coverContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (state == STATE_INITIALIZED) {
                    setState(STATE_PREPARED);
                }
                dispatch(OnPlayerEventListener.PLAYER_EVENT_ON_PREPARED);
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    dispatch(OnPlayerEventListener.PLAYER_EVENT_ON_BUFFERING_START);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    dispatch(OnPlayerEventListener.PLAYER_EVENT_ON_BUFFERING_END);
                } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    dispatch(OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_RENDER_START);
                }
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(STATE_PLAYBACK_COMPLETE);
                dispatch(OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.w(TAG, "playback error what=" + what + " extra=" + extra);
                setState(STATE_ERROR);
                dispatch(OnPlayerEventListener.PLAYER_EVENT_ON_ERROR);
                // Handled here, so VideoView shows no dialog of its own.
                return true;
            }
        });
    }

    /**
     * Replaces the covers on screen with the group's covers.
     */
    public void setReceiverGroup(ReceiverGroup group) {
        if (receiverGroup != null) {
            receiverGroup.setOnReceiverEventListener(null);
        }
        coverContainer.removeAllViews();
        receiverGroup = group;
        if (group == null) {
            return;
        }
        // Covers are stacked in the group's order here, while PlayerBase puts each cover in a
        // layer chosen by its cover level.
        for (BaseCover cover : group.getReceivers()) {
            View view = cover.getView();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            coverContainer.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        group.setOnReceiverEventListener(new ReceiverGroup.OnReceiverEventListener() {
            @Override
            public void onReceiverEvent(int eventCode, Bundle bundle) {
                if (eventHandler != null) {
                    eventHandler.onAssistHandle(BaseVideoView.this, eventCode, bundle);
                }
            }
        });
    }

    public void setEventHandler(OnVideoViewEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    /**
     * Loads the video from the start; playing begins on start().
     */
    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
        videoView.setVideoURI(Uri.parse(dataSource.getData()));
        setState(STATE_INITIALIZED);
        dispatch(OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET);
    }

    public void start() {
        if (dataSource == null) {
            return;
        }
        videoView.start();
        setState(STATE_STARTED);
        dispatch(OnPlayerEventListener.PLAYER_EVENT_ON_START);
    }

    public void pause() {
        videoView.pause();
        if (state == STATE_STARTED) {
            setState(STATE_PAUSED);
            dispatch(OnPlayerEventListener.PLAYER_EVENT_ON_PAUSE);
        }
    }

    /**
     * Goes on from where a paused video stopped; does nothing unless paused.
     */
    public void resume() {
        if (state != STATE_PAUSED) {
            return;
        }
        videoView.start();
        setState(STATE_STARTED);
        dispatch(OnPlayerEventListener.PLAYER_EVENT_ON_RESUME);
    }

    /**
     * Releases the player; a new data source is needed to play again.
     */
    public void stopPlayback() {
        videoView.stopPlayback();
        setState(STATE_IDLE);
        dispatch(OnPlayerEventListener.PLAYER_EVENT_ON_STOP);
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public int getState() {
        return state;
    }

    private void setState(int newState) {
        if (PlayerSettings.isLogEnabled()) {
            Log.d(TAG, "state " + state + " -> " + newState);
        }
        state = newState;
    }

    private void dispatch(int eventCode) {
        if (receiverGroup == null) {
            return;
        }
        for (BaseCover cover : receiverGroup.getReceivers()) {
            // Covers always get a null bundle here, while PlayerBase fills the bundle for the
            // events that carry data.
            cover.onPlayerEvent(eventCode, null);
        }
    }
}
