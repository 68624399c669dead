package app.callback;

import android.app.Dialog;

/**
 *  @Description:    对话框点击回调
 */
public interface DialogCallback {
    /**
     * 点击事件的回调接口
     */
    void onDialogAction(Dialog dialog, String actionTag);
}
