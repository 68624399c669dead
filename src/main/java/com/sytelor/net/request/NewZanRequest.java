/*
 * Mutable Serializable set of identifiers for a like action on an article or a comment. The
 * identifiers are held as strings in public fields with getters and setters.
 */
package com.sytelor.net.request;

import java.io.Serializable;

public class NewZanRequest implements Serializable {

    /**
     * All six fields start as "". A request that sets only art_id therefore still holds "" in the
     * other five, not null.
     */
    public String openid = "";
    public String art_id = "";
    public String comment_id = "";
    public String comment_level = "";
    /**
     * The accessors take their names from art_typid as it stands (getArt_typid, setArt_typid), so
     * renaming the field means renaming both methods.
     */
    public String art_typid = "";
    public String req_id = "";

    public String getArt_id() {
        return art_id;
    }

    public String getArt_typid() {
        return art_typid;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getComment_level() {
        return comment_level;
    }

    public String getOpenid() {
        return openid;
    }

    public String getReq_id() {
        return req_id;
    }

    public void setArt_id(String art_id) {
        this.art_id = art_id;
    }

    public void setArt_typid(String art_typid) {
        this.art_typid = art_typid;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public void setComment_level(String comment_level) {
        this.comment_level = comment_level;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setReq_id(String req_id) {
        this.req_id = req_id;
    }
}
