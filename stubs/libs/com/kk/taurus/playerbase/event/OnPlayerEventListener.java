// Stand-in for PlayerBase (com.kk.taurus.playerbase), which no registry serves: the events a video view sends to its covers.
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

public interface OnPlayerEventListener {
    int PLAYER_EVENT_ON_DATA_SOURCE_SET = 1;
    int PLAYER_EVENT_ON_PREPARED = 2;
    int PLAYER_EVENT_ON_START = 3;
    int PLAYER_EVENT_ON_PAUSE = 4;
    int PLAYER_EVENT_ON_RESUME = 5;
    int PLAYER_EVENT_ON_STOP = 6;
    int PLAYER_EVENT_ON_BUFFERING_START = 7;
    int PLAYER_EVENT_ON_BUFFERING_END = 8;
    int PLAYER_EVENT_ON_VIDEO_RENDER_START = 9;
    int PLAYER_EVENT_ON_PLAY_COMPLETE = 10;
    int PLAYER_EVENT_ON_ERROR = 11;

    /**
     * @param bundle extra data of the event, may be null
     */
    void onPlayerEvent(int eventCode, Bundle bundle);
}
