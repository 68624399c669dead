package com.sytelor.net.request;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

public final class OtherArtShareInfoRequest implements Serializable {
    public final String artID;
    public final String openID;

    public final String url;

    /**
     * The parameter order is openID, url, artID, which differs from the field order. All three
     * fields are final.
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

    // Default-argument constructor: artID becomes "" when bit 4 of the mask is set.
    public OtherArtShareInfoRequest(String openID, String url, String artID, int mask, DefaultConstructorMarker marker) {
        this(openID, url, (mask & 4) != 0 ? "" : artID);
    }
}
