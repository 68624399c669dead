/*
 * Reports a clicked view and its position to the listener.
 */
package app.callback;

import android.view.View;

/**
 *  @Description:   点击回调
 */
public interface ViewPositionListener {
    void onItemClick(View v, int position);
}
