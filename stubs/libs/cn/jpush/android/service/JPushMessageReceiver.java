// Stand-in for the JPush client (cn.jpush.android), whose jar needs JCore's native library and servers: the receiver of push events.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * Nothing is pushed here. A RECEIVE_MESSAGE broadcast (the action receivers register for) whose
 * EXTRA_KIND is NOTIFICATION_RECEIVED or NOTIFICATION_OPENED reaches onNotifyMessageArrived /
 * onNotifyMessageOpened, with the string extra EXTRA_EXTRA as the notification's extras.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_KIND = "cn.jpush.android.KIND";
    public static final String NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    /**
     * Only the two notification kinds reach a callback, and any other broadcast is dropped;
     * onMessage, onRegister, onConnected, onNotifyMessageDismiss and the operation-result
     * callbacks are never called here, while the JPush SDK calls them for custom messages,
     * registration, connection changes, dismissals and alias or tag results.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        NotificationMessage message = new NotificationMessage();
        message.notificationExtras = intent.getStringExtra(EXTRA_EXTRA);
        String kind = intent.getStringExtra(EXTRA_KIND);
        if (NOTIFICATION_RECEIVED.equals(kind)) {
            onNotifyMessageArrived(context, message);
        } else if (NOTIFICATION_OPENED.equals(kind)) {
            onNotifyMessageOpened(context, message);
        }
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
