/*
 * Maps a single-key JSON object to one string field. It has none of the datas or status fields the
 * other replies carry.
 */
package com.sytelor.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareInfoResponse implements Serializable{

    /**
     * Null when the key is absent.
     */
    @SerializedName("umengShareId")
    public String umengShareId;

    public String getUmengShareId() {
        return umengShareId;
    }

    public void setUmengShareId(String umengShareId) {
        this.umengShareId = umengShareId;
    }
}
