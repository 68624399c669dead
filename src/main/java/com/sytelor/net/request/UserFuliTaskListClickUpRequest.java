/*
 * Serializable click report on a task list: taskid, list and operation times, openid, a ua string
 * and a network type, all set together by the constructor.
 */
package com.sytelor.net.request;

import java.io.Serializable;

public class UserFuliTaskListClickUpRequest implements Serializable {
    public String taskid;
    public String listtime;
    public String optime;
    public String openid;
    public String ua;
    public String netType;

    /**
     * openid comes fourth here, after the two times, whereas the close and JF task requests take
     * it second.
     */
    public UserFuliTaskListClickUpRequest(String taskid, String listtime, String optime, String openid, String ua, String netType) {
        this.taskid = taskid;
        this.listtime = listtime;
        this.optime = optime;
        this.openid = openid;
        this.ua = ua;
        this.netType = netType;
    }
}
