package com.sytelor.adapter;

import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;

/**
 * Event handler for a video view that is bound again.
 */
public final class ReusedPlayerEventHandler  extends OnVideoViewEventHandler {
}
