// Stand-in for an unidentified SDK (sdk.loader), which no registry serves: its start-up call, doing nothing.
package sdk.loader;

import android.content.Context;

public class SdkInitializer {
    /**
     * @param options the app passes null; its type in the real SDK is unknown
     */
    public static void init(Context context, Object options) {
    }
}
