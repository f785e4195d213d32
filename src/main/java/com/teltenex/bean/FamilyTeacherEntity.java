/*
 * Mutable, serializable bean with one getter and one setter per field and no other logic, so every
 * value, numbers included, is null until set. Times come in two forms, with createtime and endtime
 * stored as Long and modifytime and the work times as String, and no member converts one to the
 * other. Java serialization also writes the linked user and the task list, so those objects and
 * the list elements must themselves be serializable or writing fails with
 * NotSerializableException. Getters hand back the stored references, so a list or user read from
 * here and then changed changes this entity too.
 */
package com.teltenex.bean;

import java.io.Serializable;
import java.util.List;

public class FamilyTeacherEntity implements Serializable {
	/**
	 * Integer id kept beside the String ids teacherid, userid and educationid; nothing here links
	 * or validates them.
	 */
	private Integer id;

    private Long createtime;
    
    /**
     * Unlike createtime above, this is a String, stored as given without parsing.
     */
    private String modifytime;

    private String teacherid;

    private String userid;

    private String ftcontent;

    /**
     * Float holds about seven significant digits, so a value such as 0.1 is stored only
     * approximately.
     */
    private Float rewardmoney;

    private Long endtime;
    
    /**
     * Work start, end and week fields are free-form Strings; no format, and no order between start
     * and end, is enforced.
     */
    private String workstarttime;
    
    private String workendtime;
    
    private String workweeknum;
    
    private String educationid;
    
    private String fttype;
    
    private String sex;
    
    private String ftmethod;
    
    private String ftother;
    
    private String otherauddio;
    
    private String taskStatus;
    
    /**
     * Set independently; it is not recomputed from userReceptionTaskList, so the count and the
     * list length can differ.
     */
    private Integer receptionCount;//自己接受的任务数目
    
    private List<UserReceptionTask> userReceptionTaskList;//我要接受的任务list
    
    
    /**
     * Latitude and longitude are Strings, so callers must parse them; a non-numeric value is
     * accepted and kept.
     */
    private String latitude;

    private String longitude;
    
    private String detailaddress;//详细地址
    
    private String localname;
    
    /**
     * Serialized together with this entity, so the User class must be serializable for the whole
     * object to be written.
     */
    private User user;
    
    private String approvestatus;
    
    private String completeuserid;
    
    private String paystatus;
    
    /**
     * The six show fields below are separate Strings; no setter keeps any of them in step with
     * another or with taskStatus.
     */
    private String stopmsgshow;
    
    private String stopaudioshow;
    
    private String publishermsgshow;
    
    private String publisheraudioshow;
    
    private String usermsgshow;
    
    private String useraudioshow;
    
    /**
     * A String rather than a boolean, so any text is accepted; the meaning of its values is
     * decided by callers.
     */
    private String isremoved;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }

    public String getModifytime() {
		return modifytime;
	}

	public void setModifytime(String modifytime) {
		this.modifytime = modifytime;
	}

	public String getTeacherid() {
        return teacherid;
    }

    public void setTeacherid(String teacherid) {
        this.teacherid = teacherid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getFtcontent() {
        return ftcontent;
    }

    public void setFtcontent(String ftcontent) {
        this.ftcontent = ftcontent;
    }

    public Float getRewardmoney() {
        return rewardmoney;
    }

    public void setRewardmoney(Float rewardmoney) {
        this.rewardmoney = rewardmoney;
    }

    public Long getEndtime() {
        return endtime;
    }

    public void setEndtime(Long endtime) {
        this.endtime = endtime;
    }

	public String getWorkstarttime() {
		return workstarttime;
	}

	public void setWorkstarttime(String workstarttime) {
		this.workstarttime = workstarttime;
	}

	public String getWorkendtime() {
		return workendtime;
	}

	public void setWorkendtime(String workendtime) {
		this.workendtime = workendtime;
	}

	public String getWorkweeknum() {
		return workweeknum;
	}

	public void setWorkweeknum(String workweeknum) {
		this.workweeknum = workweeknum;
	}

	public String getEducationid() {
		return educationid;
	}

	public void setEducationid(String educationid) {
		this.educationid = educationid;
	}

	public String getFttype() {
		return fttype;
	}

	public void setFttype(String fttype) {
		this.fttype = fttype;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getFtmethod() {
		return ftmethod;
	}

	public void setFtmethod(String ftmethod) {
		this.ftmethod = ftmethod;
	}

	public String getFtother() {
		return ftother;
	}

	public void setFtother(String ftother) {
		this.ftother = ftother;
	}

	public String getOtherauddio() {
		return otherauddio;
	}

	public void setOtherauddio(String otherauddio) {
		this.otherauddio = otherauddio;
	}

	public String getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(String taskStatus) {
		this.taskStatus = taskStatus;
	}

	public Integer getReceptionCount() {
		return receptionCount;
	}

	public void setReceptionCount(Integer receptionCount) {
		this.receptionCount = receptionCount;
	}

	/**
	 * Returns the stored list, not a copy; adding or removing through it changes this entity.
	 */
	public List<UserReceptionTask> getUserReceptionTaskList() {
		return userReceptionTaskList;
	}

	public void setUserReceptionTaskList(
			List<UserReceptionTask> userReceptionTaskList) {
		// Keeps the caller's list reference, so later changes by the caller show up here; null is
		// allowed.
		this.userReceptionTaskList = userReceptionTaskList;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getDetailaddress() {
		return detailaddress;
	}

	public void setDetailaddress(String detailaddress) {
		this.detailaddress = detailaddress;
	}

	public String getLocalname() {
		return localname;
	}

	public void setLocalname(String localname) {
		this.localname = localname;
	}

	public User getUser() {
		return user;
	}

	/**
	 * Replaces the linked user without touching userid, so the two can point to different users.
	 */
	public void setUser(User user) {
		this.user = user;
	}

	public String getApprovestatus() {
		return approvestatus;
	}

	public void setApprovestatus(String approvestatus) {
		this.approvestatus = approvestatus;
	}

	public String getCompleteuserid() {
		return completeuserid;
	}

	public void setCompleteuserid(String completeuserid) {
		this.completeuserid = completeuserid;
	}

	public String getPaystatus() {
		return paystatus;
	}

	public void setPaystatus(String paystatus) {
		this.paystatus = paystatus;
	}

	public String getStopmsgshow() {
		return stopmsgshow;
	}

	public void setStopmsgshow(String stopmsgshow) {
		this.stopmsgshow = stopmsgshow;
	}

	public String getStopaudioshow() {
		return stopaudioshow;
	}

	public void setStopaudioshow(String stopaudioshow) {
		this.stopaudioshow = stopaudioshow;
	}

	public String getPublishermsgshow() {
		return publishermsgshow;
	}

	public void setPublishermsgshow(String publishermsgshow) {
		this.publishermsgshow = publishermsgshow;
	}

	public String getPublisheraudioshow() {
		return publisheraudioshow;
	}

	public void setPublisheraudioshow(String publisheraudioshow) {
		this.publisheraudioshow = publisheraudioshow;
	}

	public String getUsermsgshow() {
		return usermsgshow;
	}

	public void setUsermsgshow(String usermsgshow) {
		this.usermsgshow = usermsgshow;
	}

	public String getUseraudioshow() {
		return useraudioshow;
	}

	public void setUseraudioshow(String useraudioshow) {
		this.useraudioshow = useraudioshow;
	}

	public String getIsremoved() {
		return isremoved;
	}

	public void setIsremoved(String isremoved) {
		this.isremoved = isremoved;
	}
}
