package com.sytelor.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserFuliTaskJFResponse implements Serializable {

	@SerializedName("reward")
	public String reward="0";
	@SerializedName("status")
	public String status="0";
	@SerializedName("successnum")
	public String successnum="0";
	@SerializedName("taskid")
	public String taskid="0";
	@SerializedName("turnindex")
	public String turnindex="0";

	public String getReward() {
		return reward;
	}

	public String getStatus() {
		return status;
	}

	public String getSuccessnum() {
		return successnum;
	}

	public String getTaskid() {
		return taskid;
	}

	public String getTurnindex() {
		return turnindex;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSuccessnum(String successnum) {
		this.successnum = successnum;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	public void setTurnindex(String turnindex) {
		this.turnindex = turnindex;
	}
}
