package com.sytelor.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserFuliTaskListResponse implements Serializable {

	@SerializedName("taskList")
	public List<TaskListBean> taskList;
	@SerializedName("top")
	public TopBean top;

	public List<TaskListBean> getTaskList() {
		return taskList;
	}

	public TopBean getTop() {
		return top;
	}

	public void setTaskList(List<TaskListBean> taskList) {
		this.taskList = taskList;
	}

	public void setTop(TopBean top) {
		this.top = top;
	}

	public static class TopBean implements Serializable {

		public String listtime;
		public int todayAcount;
		public String topDesc;

		public String getListtime() {
			return listtime;
		}

		public int getTodayAcount() {
			return todayAcount;
		}

		public String getTopDesc() {
			return topDesc;
		}

		public void setListtime(String listtime) {
			this.listtime = listtime;
		}

		public void setTodayAcount(int todayAcount) {
			this.todayAcount = todayAcount;
		}

		public void setTopDesc(String topDesc) {
			this.topDesc = topDesc;
		}
	}

	public static class TaskListBean implements Serializable {

		@SerializedName("advurl")
		public String advurl;
		@SerializedName("billingtype")
		public int billingtype;
		@SerializedName("cashnum")
		public int cashnum;
		@SerializedName("clearcookie")
		public int clearcookie; // 是否清除cookie
		@SerializedName("exporttype")
		public int exporttype;
		@SerializedName("exporturl")
		public String exporturl;
		@SerializedName("interceptdomain")
		public String interceptdomain;
		@SerializedName("intercepttip")
		public String intercepttip;
		@SerializedName("iptasknum")
		public int iptasknum;
		@SerializedName("listtype")
		public String listtype;
		@SerializedName("name")
		public String name;
		@SerializedName("noarea")
		public String noarea;
		@SerializedName("pid")
		public int pid;
		@SerializedName("replaceua")
		public int replaceua;
		@SerializedName("reward")
		public int reward;
		@SerializedName("rewardtype")
		public int rewardtype;
		@SerializedName("showpercent")
		public int showpercent;
		@SerializedName("successnum")
		public int successnum; // 成功数量
		@SerializedName("taskdesc")
		public String taskdesc;
		@SerializedName("taskexcstatus")
		public int taskexcstatus;
		@SerializedName("taskip")
		public String taskip;
		@SerializedName("tasktype")
		public int tasktype;
		@SerializedName("taskurl")
		public String taskurl;
		@SerializedName("tipmsg1")
		public String tipmsg1;
		@SerializedName("tipmsg2")
		public String tipmsg2;
		@SerializedName("turnindex")
		public int turnindex;
		@SerializedName("uavalue")
		public String uavalue;
		@SerializedName("waittimemax")
		public int waittimemax;
		@SerializedName("waittimemin")
		public int waittimemin;

		public String getAdvurl() {
			return advurl;
		}

		public int getBillingtype() {
			return billingtype;
		}

		public int getCashnum() {
			return cashnum;
		}

		public int getClearcookie() {
			return clearcookie;
		}

		public int getExporttype() {
			return exporttype;
		}

		public String getExporturl() {
			return exporturl;
		}

		public String getInterceptdomain() {
			return interceptdomain;
		}

		public String getIntercepttip() {
			return intercepttip;
		}

		public int getIptasknum() {
			return iptasknum;
		}

		public String getListtype() {
			return listtype;
		}

		public String getName() {
			return name;
		}

		public String getNoarea() {
			return noarea;
		}

		public int getPid() {
			return pid;
		}

		public int getReplaceua() {
			return replaceua;
		}

		public int getReward() {
			return reward;
		}

		public int getRewardtype() {
			return rewardtype;
		}

		public int getShowpercent() {
			return showpercent;
		}

		public int getSuccessnum() {
			return successnum;
		}

		public String getTaskdesc() {
			return taskdesc;
		}

		public int getTaskexcstatus() {
			return taskexcstatus;
		}

		public String getTaskip() {
			return taskip;
		}

		public int getTasktype() {
			return tasktype;
		}

		public String getTaskurl() {
			return taskurl;
		}

		public String getTipmsg1() {
			return tipmsg1;
		}

		public String getTipmsg2() {
			return tipmsg2;
		}

		public int getTurnindex() {
			return turnindex;
		}

		public String getUavalue() {
			return uavalue;
		}

		public int getWaittimemax() {
			return waittimemax;
		}

		public int getWaittimemin() {
			return waittimemin;
		}

		public void setAdvurl(String advurl) {
			this.advurl = advurl;
		}

		public void setBillingtype(int billingtype) {
			this.billingtype = billingtype;
		}

		public void setCashnum(int cashnum) {
			this.cashnum = cashnum;
		}

		public void setClearcookie(int clearcookie) {
			this.clearcookie = clearcookie;
		}

		public void setExporttype(int exporttype) {
			this.exporttype = exporttype;
		}

		public void setExporturl(String exporturl) {
			this.exporturl = exporturl;
		}

		public void setInterceptdomain(String interceptdomain) {
			this.interceptdomain = interceptdomain;
		}

		public void setIntercepttip(String intercepttip) {
			this.intercepttip = intercepttip;
		}

		public void setIptasknum(int iptasknum) {
			this.iptasknum = iptasknum;
		}

		public void setListtype(String listtype) {
			this.listtype = listtype;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setNoarea(String noarea) {
			this.noarea = noarea;
		}

		public void setPid(int pid) {
			this.pid = pid;
		}

		public void setReplaceua(int replaceua) {
			this.replaceua = replaceua;
		}

		public void setReward(int reward) {
			this.reward = reward;
		}

		public void setRewardtype(int rewardtype) {
			this.rewardtype = rewardtype;
		}

		public void setShowpercent(int showpercent) {
			this.showpercent = showpercent;
		}

		public void setSuccessnum(int successnum) {
			this.successnum = successnum;
		}

		public void setTaskdesc(String taskdesc) {
			this.taskdesc = taskdesc;
		}

		public void setTaskexcstatus(int taskexcstatus) {
			this.taskexcstatus = taskexcstatus;
		}

		public void setTaskip(String taskip) {
			this.taskip = taskip;
		}

		public void setTasktype(int tasktype) {
			this.tasktype = tasktype;
		}

		public void setTaskurl(String taskurl) {
			this.taskurl = taskurl;
		}

		public void setTipmsg1(String tipmsg1) {
			this.tipmsg1 = tipmsg1;
		}

		public void setTipmsg2(String tipmsg2) {
			this.tipmsg2 = tipmsg2;
		}

		public void setTurnindex(int turnindex) {
			this.turnindex = turnindex;
		}

		public void setUavalue(String uavalue) {
			this.uavalue = uavalue;
		}

		public void setWaittimemax(int waittimemax) {
			this.waittimemax = waittimemax;
		}

		public void setWaittimemin(int waittimemin) {
			this.waittimemin = waittimemin;
		}
	}
}
