// Stand-in for PlayerBase (com.kk.taurus.playerbase), which no registry serves: a view laid over the video.
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.view.View;

import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;

/**
 * A cover builds its view once, hears every player event, and asks the video view to pause,
 * resume or retry through its group (the video view's event handler carries the request out).
 */
public abstract class BaseCover implements OnPlayerEventListener {
    private final Context context;
    private View view;
    private ReceiverGroup group;

    public BaseCover(Context context) {
        this.context = context;
    }

    protected abstract View onCreateCoverView(Context context);

    public final View getView() {
        if (view == null) {
            view = onCreateCoverView(context);
        }
        return view;
    }

    protected final void setCoverVisibility(int visibility) {
        getView().setVisibility(visibility);
    }

    protected final void requestPause() {
        notifyReceiverEvent(OnVideoViewEventHandler.CODE_REQUEST_PAUSE);
    }

    /** Resumes a paused video, or starts one not started yet. */
    protected final void requestResume() {
        notifyReceiverEvent(OnVideoViewEventHandler.CODE_REQUEST_RESUME);
    }

    /** Plays the current data source again from the beginning. */
    protected final void requestRetry() {
        notifyReceiverEvent(OnVideoViewEventHandler.CODE_REQUEST_RETRY);
    }

    void bindGroup(ReceiverGroup group) {
        this.group = group;
    }

    private void notifyReceiverEvent(int eventCode) {
        if (group != null) {
            group.notifyReceiverEvent(eventCode, null);
        }
    }
}
