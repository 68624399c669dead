/*
 * Serializable record of an article type, a filter id and a request time. The only constructor
 * sets all three together, and setters or the public fields can change them afterwards.
 */
package com.sytelor.net.request;

import java.io.Serializable;

public class LastReqEntity implements Serializable {

    public String art_type;
    public String filter_id;
    public String req_time;

    /**
     * This class has no no-argument constructor. Every argument is stored as given, and req_time
     * is a string whose format is left to the caller.
     */
    public LastReqEntity(String art_type, String filter_id, String req_time) {
        this.art_type = art_type;
        this.filter_id = filter_id;
        this.req_time = req_time;
    }

    public String getArt_type() {
        return art_type;
    }

    public String getFilter_id() {
        return filter_id;
    }

    public String getReq_time() {
        return req_time;
    }

    public void setArt_type(String art_type) {
        this.art_type = art_type;
    }

    public void setFilter_id(String filter_id) {
        this.filter_id = filter_id;
    }

    public void setReq_time(String req_time) {
        this.req_time = req_time;
    }
}
