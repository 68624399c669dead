// Stand-in for PlayerBase's configuration (seen as videoplayer.config), which no registry serves.
package videoplayer.config;

public class PlayerManager {
    /** The framework VideoView keeps no cache, so the options are accepted and dropped. */
    public static void setConfig(Options options) {
    }

    public static class Options {
        public static class Builder {
            public Builder setCacheSize(int cacheSize) {
                return this;
            }

            public Options build() {
                return new Options();
            }
        }
    }
}
