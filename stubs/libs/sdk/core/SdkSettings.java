// Stand-in for an unidentified SDK (sdk.core), which no registry serves: its settings, which do nothing here.
package sdk.core;

import android.content.Context;

public class SdkSettings {
    public static class Config {
        public static void init(Context context) {
        }

        public static void setDebug(boolean debug) {
        }
    }
}
