package com.sytelor.adapter;

import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;

/**
 * Event handler for a video view that is bound for the first time.
 */
public final class PlayerEventHandler  extends OnVideoViewEventHandler {
}
