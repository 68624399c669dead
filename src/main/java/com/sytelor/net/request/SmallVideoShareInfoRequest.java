/*
 * Serializable share request holding artID and shareTarget, with shareSrc preset to "video".
 * Getters and setters cover only artID and shareTarget.
 */
package com.sytelor.net.request;

import java.io.Serializable;

public class SmallVideoShareInfoRequest implements Serializable {
    /**
     * shareSrc has no setter and no constructor argument, so only a direct field assignment can
     * change it from "video".
     */
    public String shareSrc = "video";
    public String artID;
    public String shareTarget;

    public SmallVideoShareInfoRequest(String artID, String shareTarget) {
        this.artID = artID;
        this.shareTarget = shareTarget;
    }

    public String getArtID() {
        return artID;
    }

    public String getShareTarget() {
        return shareTarget;
    }

    public void setArtID(String artID) {
        this.artID = artID;
    }

    public void setShareTarget(String shareTarget) {
        this.shareTarget = shareTarget;
    }
}
