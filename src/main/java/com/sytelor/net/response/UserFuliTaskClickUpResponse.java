package com.sytelor.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserFuliTaskClickUpResponse implements Serializable {

	@SerializedName("advcompanyrate")
	public int advcompanyrate = 0;
	@SerializedName("advcompanyurl")
	public String advcompanyurl;
	@SerializedName("advcompanyurlmsg")
	public String advcompanyurlmsg;
	@SerializedName("advrate")
	public double advrate;
	@SerializedName("advurl")
	public String advurl;
	@SerializedName("billingtype")
	public int billingtype;
	@SerializedName("cashnum")
	public int cashnum;
	@SerializedName("clearcookie")
	public int clearcookie; // 是否清除cookie
	@SerializedName("secondclearcookie")    // 是否需要二次清除cookie
	public int secondclearcookie = 0;
	@SerializedName("clearwebstorage")
	public int clearwebstorage; // 是否清除 LocalStorage
	@SerializedName("closeurl")
	public String closeurl;
	@SerializedName("conditioncode")
	public String conditioncode;
	@SerializedName("createtime")
	public int createtime;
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
	@SerializedName("jifeiurl")
	public String jifeiurl;
	@SerializedName("limitnum")
	public int limitnum;
	public String listtime;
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
	@SerializedName("rulegroup")
	public String rulegroup;
	@SerializedName("showpercent")
	public int showpercent;
	@SerializedName("sortno")
	public int sortno;
	@SerializedName("status")
	public int status;
	@SerializedName("successnum")
	public int successnum; // 成功数量
	@SerializedName("taskdesc")
	public String taskdesc;
	@SerializedName("taskstep")
	public List<TaskstepBean> taskstep;
	@SerializedName("tasktotal")
	public int tasktotal;
	@SerializedName("tasktype")
	public int tasktype;
	@SerializedName("threadpercent")
	public int threadpercent;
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

	public int getAdvcompanyrate() {
		return advcompanyrate;
	}

	public String getAdvcompanyurl() {
		return advcompanyurl;
	}

	public String getAdvcompanyurlmsg() {
		return advcompanyurlmsg;
	}

	public double getAdvrate() {
		return advrate;
	}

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

	public int getClearwebstorage() {
		return clearwebstorage;
	}

	public String getCloseurl() {
		return closeurl;
	}

	public String getConditioncode() {
		return conditioncode;
	}

	public int getCreatetime() {
		return createtime;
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

	public String getJifeiurl() {
		return jifeiurl;
	}

	public int getLimitnum() {
		return limitnum;
	}

	public String getListtime() {
		return listtime;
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

	public String getRulegroup() {
		return rulegroup;
	}

	public int getSecondclearcookie() {
		return secondclearcookie;
	}

	public int getShowpercent() {
		return showpercent;
	}

	public int getSortno() {
		return sortno;
	}

	public int getStatus() {
		return status;
	}

	public int getSuccessnum() {
		return successnum;
	}

	public String getTaskdesc() {
		return taskdesc;
	}

	public List<TaskstepBean> getTaskstep() {
		return taskstep;
	}

	public int getTasktotal() {
		return tasktotal;
	}

	public int getTasktype() {
		return tasktype;
	}

	public int getThreadpercent() {
		return threadpercent;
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

	public void setAdvcompanyrate(int advcompanyrate) {
		this.advcompanyrate = advcompanyrate;
	}

	public void setAdvcompanyurl(String advcompanyurl) {
		this.advcompanyurl = advcompanyurl;
	}

	public void setAdvcompanyurlmsg(String advcompanyurlmsg) {
		this.advcompanyurlmsg = advcompanyurlmsg;
	}

	public void setAdvrate(double advrate) {
		this.advrate = advrate;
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

	public void setClearwebstorage(int clearwebstorage) {
		this.clearwebstorage = clearwebstorage;
	}

	public void setCloseurl(String closeurl) {
		this.closeurl = closeurl;
	}

	public void setConditioncode(String conditioncode) {
		this.conditioncode = conditioncode;
	}

	public void setCreatetime(int createtime) {
		this.createtime = createtime;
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

	public void setJifeiurl(String jifeiurl) {
		this.jifeiurl = jifeiurl;
	}

	public void setLimitnum(int limitnum) {
		this.limitnum = limitnum;
	}

	public void setListtime(String listtime) {
		this.listtime = listtime;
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

	public void setRulegroup(String rulegroup) {
		this.rulegroup = rulegroup;
	}

	public void setSecondclearcookie(int secondclearcookie) {
		this.secondclearcookie = secondclearcookie;
	}

	public void setShowpercent(int showpercent) {
		this.showpercent = showpercent;
	}

	public void setSortno(int sortno) {
		this.sortno = sortno;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSuccessnum(int successnum) {
		this.successnum = successnum;
	}

	public void setTaskdesc(String taskdesc) {
		this.taskdesc = taskdesc;
	}

	public void setTaskstep(List<TaskstepBean> taskstep) {
		this.taskstep = taskstep;
	}

	public void setTasktotal(int tasktotal) {
		this.tasktotal = tasktotal;
	}

	public void setTasktype(int tasktype) {
		this.tasktype = tasktype;
	}

	public void setThreadpercent(int threadpercent) {
		this.threadpercent = threadpercent;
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

	public static class TaskstepBean implements Serializable {
		@SerializedName("matchcontent")
		public String matchcontent;
		@SerializedName("matchdesc")
		public String matchdesc;
		@SerializedName("matchrule")
		public String matchrule;
		@SerializedName("nomatchdesc")
		public String nomatchdesc;
		@SerializedName("tipslevel")
		public int tipslevel;

		public String getMatchcontent() {
			return matchcontent;
		}

		public String getMatchdesc() {
			return matchdesc;
		}

		public String getMatchrule() {
			return matchrule;
		}

		public String getNomatchdesc() {
			return nomatchdesc;
		}

		public int getTipslevel() {
			return tipslevel;
		}

		public void setMatchcontent(String matchcontent) {
			this.matchcontent = matchcontent;
		}

		public void setMatchdesc(String matchdesc) {
			this.matchdesc = matchdesc;
		}

		public void setMatchrule(String matchrule) {
			this.matchrule = matchrule;
		}

		public void setNomatchdesc(String nomatchdesc) {
			this.nomatchdesc = nomatchdesc;
		}

		public void setTipslevel(int tipslevel) {
			this.tipslevel = tipslevel;
		}
	}
}
