// Stand-in for the JPush client (cn.jpush.android), whose jar needs JCore's native library and servers: a notification.
package cn.jpush.android.api;

/**
 * Only the extras are carried here, while the SDK's notification message also holds fields such as
 * its title, content and message id.
 */
public class NotificationMessage {
    /** The JSON extras sent with the notification. */
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{notificationExtras='" + notificationExtras + "'}";
    }
}
