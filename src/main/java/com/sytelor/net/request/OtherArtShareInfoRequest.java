/*
 * Immutable Serializable value of an openID, a url and an artID, fixed by the constructor.
 */
package com.sytelor.net.request;

import java.io.Serializable;

public final class OtherArtShareInfoRequest implements Serializable {
    public final String artID;
    public final String openID;

    public final String url;

    /**
     * The argument order (openID, url, artID) differs from the field declaration order, so callers
     * must follow this signature.
     */
    public OtherArtShareInfoRequest(String openID, String url, String artID) {
        this.openID = openID;
        this.url = url;
        this.artID = artID;
    }

    public final String getArtID() {
        return artID;
    }

    public final String getOpenID() {
        return openID;
    }

    public final String getUrl() {
        return url;
    }
}
