/*
 * Reports a clicked view together with its index to the listener.
 */
package app.callback;

import android.view.View;

/**
 *  @Description:   点击回调
 */
public interface ViewIndexListener {
    void onItemClick(View v, int index);
}
