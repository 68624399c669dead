/*
 * Serializable pair of an artID and a type, set by the constructor and left as public, mutable
 * fields.
 */
package com.sytelor.net.request;

import java.io.Serializable;

public class SmallVideoLikeRequest implements Serializable {
    public String artID;
    public String type;

    public SmallVideoLikeRequest(String artID, String type) {
        this.artID = artID;
        this.type = type;
    }
}
