// Stand-in for PlayerBase (com.kk.taurus.playerbase), which no registry serves: the covers of one video view.
package com.kk.taurus.playerbase.receiver;

import android.os.Bundle;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Covers in the order they were added, which is also their order on screen (last on top).
 * Requests from the covers go to the listener, which the video view sets.
 */
public class ReceiverGroup {
    private final Map<String, BaseCover> receivers = new LinkedHashMap<>();
    private OnReceiverEventListener listener;

    public void addReceiver(String key, BaseCover receiver) {
        receiver.bindGroup(this);
        receivers.put(key, receiver);
    }

    public Collection<BaseCover> getReceivers() {
        return Collections.unmodifiableCollection(receivers.values());
    }

    public void setOnReceiverEventListener(OnReceiverEventListener listener) {
        this.listener = listener;
    }

    void notifyReceiverEvent(int eventCode, Bundle bundle) {
        if (listener != null) {
            listener.onReceiverEvent(eventCode, bundle);
        }
    }

    public interface OnReceiverEventListener {
        void onReceiverEvent(int eventCode, Bundle bundle);
    }
}
