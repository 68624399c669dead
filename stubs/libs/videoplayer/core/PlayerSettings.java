// Stand-in for PlayerBase's settings (seen as videoplayer.core), which no registry serves: debug and log switches.
package videoplayer.core;

public class PlayerSettings {
    private static boolean logEnabled;

    /** Nothing here has a debug mode; accepted and dropped. */
    public static void setDebugEnabled(boolean enabled) {
    }

    /** When on, BaseVideoView logs its state changes. */
    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }
}
