/*
 * A plain holder with public mutable fields and getters. It is Serializable, so it can travel as
 * an Intent or Bundle extra.
 */
package app.push;

import java.io.Serializable;

/**
 * The JSON extra of a push: type ("article", "other", ...) and the url to open.
 */
public class PushPayload implements Serializable {

    public String type;
    public String url;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
