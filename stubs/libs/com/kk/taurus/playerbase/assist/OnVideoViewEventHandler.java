// Stand-in for PlayerBase (com.kk.taurus.playerbase), which no registry serves: carries out what the covers ask of a video view.
package com.kk.taurus.playerbase.assist;

import android.os.Bundle;

import com.kk.taurus.playerbase.widget.BaseVideoView;

public class OnVideoViewEventHandler {
    public static final int CODE_REQUEST_PAUSE = 1;
    public static final int CODE_REQUEST_RESUME = 2;
    public static final int CODE_REQUEST_RETRY = 3;

    public void onAssistHandle(BaseVideoView assist, int eventCode, Bundle bundle) {
        switch (eventCode) {
            case CODE_REQUEST_PAUSE:
                assist.pause();
                break;
            case CODE_REQUEST_RESUME:
                if (assist.getState() == BaseVideoView.STATE_PAUSED) {
                    assist.resume();
                } else {
                    assist.start();
                }
                break;
            case CODE_REQUEST_RETRY:
                if (assist.getDataSource() != null) {
                    assist.setDataSource(assist.getDataSource());
                    assist.start();
                }
                break;
            default:
                break;
        }
    }
}
