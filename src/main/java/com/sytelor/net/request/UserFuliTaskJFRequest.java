/*
 * Serializable task report of taskid, openid, wait time, list time and operation time. All five
 * are strings, set in one constructor call in that order and stored as given.
 */
package com.sytelor.net.request;

import java.io.Serializable;

public class UserFuliTaskJFRequest implements Serializable{
    public String taskid;
    public String openid;
    public String waittime;
    public String listtime;
    public String optime;

    public UserFuliTaskJFRequest(String taskid, String openid, String waittime, String listtime, String optime) {
        this.taskid = taskid;
        this.openid = openid;
        this.waittime = waittime;
        this.listtime = listtime;
        this.optime = optime;
    }
}
