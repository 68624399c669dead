// Stand-in for PlayerBase's initialiser (seen as videoplayer.core), which no registry serves.
package videoplayer.core;

import android.content.Context;

public class PlayerInitializer {
    /** The framework VideoView needs no set-up, so this does nothing. */
    public static void init(Context context) {
    }
}
