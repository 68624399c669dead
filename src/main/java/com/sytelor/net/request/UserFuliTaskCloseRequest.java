/*
 * Serializable task-close report of a taskid, openid, list time, operation time and step url. All
 * five are set in one constructor call and stored as given.
 */
package com.sytelor.net.request;

import java.io.Serializable;

public class UserFuliTaskCloseRequest implements Serializable {
    public String taskid;
    public String openid;
    public String listtime;
    public String optime;
    public String stepurl;
    public UserFuliTaskCloseRequest(String taskid, String openid, String listtime, String optime, String stepurl) {
        this.taskid = taskid;
        this.openid = openid;
        this.listtime = listtime;
        this.optime = optime;
        this.stepurl = stepurl;
    }
}
