/*
 * Mutable, serializable data holder for a relationship-type task. It holds the publisher,
 * category, reward, content as text or audio, location, lifecycle and approval codes, payment
 * state, stop and handover notes, and the attached receptions. Its status, payment, removal and
 * note fields carry the same codes as those of ObjectEntity, but it describes the task through
 * free content instead of a person's profile. Each member is a plain getter and setter pair with
 * no checks, so unset fields read null and must be guarded before unboxing.
 */
package com.teltenex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also writes the non-null user and reception list, so their classes must
 * be serializable as well.
 */
public class RelationEntity implements Serializable {

    private Integer id; //自增长ID
    private  String userid; //创建用户
    /**
     * Category key held as text; compare it with equals, not by parsing, so null gives false
     * instead of throwing.
     */
    private  String relationid; //关系类别ID
    /**
     * Yuan as Float; for example, 50f is a fifty yuan reward.
     */
    private  Float rewardmoney;  //关系任务悬赏金额 单位：元
    /**
     * Independent of endtimestr; changing one does not update the other.
     */
    private  Long endtime; //关系任务发布结束时间
    /**
     * Content may be text, audio or both, and nothing here requires either one to be present.
     */
    private  String contenttext;    //关系任务内容   文字
    private  String contextaudio;  //关系任务内容  语音
    private  String modifytime; //表记录时间戳
    private  String detailaddress; //用户所在详细地址
    /**
     * For example, "3".equals(getTaskstatus()) tests for an accepted task and stays false when the
     * field is null.
     */
    private  String taskstatus; //关系任务状态      0: 正常状态、1: 已回收、2: 任务到期、3: 任务被接收
    private  String createtimestr; //任务创建时间
    private  String endtimestr; //任务到期时间
    /**
     * Independent of createtimestr, like endtime and endtimestr.
     */
    private  Long createtime; //任务时间
    private  String localname; //任务所在地区
    private  String latitude; //纬度
    private  String longitude; //经度
    /**
     * Set separately from taskstatus; no setter checks that the two codes fit together.
     */
    private  String approvestatus; //任务审核状态       0: 待审核、1: 审核通过、2: 审核不通过、3：审核中
    private  String completeuserid; //完成任务用户ID
    private  String paystatus; //任务支付状态  0: 未支付、1: 预支付、2: 已支付
    private String stopaudioshow;  //停止任务简述-语音存储地址
    private String stopmsgshow;  //停止任务简述-文字描述
    private String usermsgshow; //接收者任务简述-文字描述
    private String useraudioshow; //接收者任务简述-语音存储地址
    private String publishermsgshow; //发布者任务简述-文字描述
    private String publisheraudioshow; //发布者任务简述-语音存储地址
    /**
     * Null or any text other than "1" and "0" has no stated meaning.
     */
    private String isremoved; //移除状态  1：已移除  0：未移除
    private User user; //发布者用户信息
    /**
     * Not derived from userReceptionTaskList, so it may differ from that list's size.
     */
    private Integer receptionCount;
    private List<UserReceptionTask> userReceptionTaskList;

    public Integer getId(){ return id;}
    public void setId(Integer id) { this.id = id;}

    public String getModifytime() {
        return modifytime;
    }
    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public String getUserid() {
        return userid;
    }
    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getRelationid(){ return relationid;}
    public void setRelationid(String relationid) {
        this.relationid = relationid;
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

    public String getContenttext() {
        return contenttext;
    }
    public void setContenttext(String contenttext) {
        this.contenttext = contenttext;
    }

    public String getContextaudio() {
        return contextaudio;
    }
    public void setContextaudio(String contextaudio) {
        this.contextaudio = contextaudio;
    }

    public String getTaskstatus() {
        return taskstatus;
    }
    public void setTaskstatus(String taskstatus) {
        this.taskstatus = taskstatus;
    }

    public Integer getReceptionCount() {
        return receptionCount;
    }

    public void setReceptionCount(Integer receptionCount) {
        this.receptionCount = receptionCount;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this entity.
     */
    public List<UserReceptionTask> getUserReceptionTaskList() {
        return userReceptionTaskList;
    }

    public void setUserReceptionTaskList(List<UserReceptionTask> userReceptionTaskList) {
        this.userReceptionTaskList = userReceptionTaskList;
    }

    public Long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }

    public String getCreatetimestr() {
        return createtimestr;
    }

    public void setCreatetimestr(String createtimestr) {
        this.createtimestr = createtimestr;
    }

    public String getEndtimestr() {
        return endtimestr;
    }

    public void setEndtimestr(String endtimestr) {
        this.endtimestr = endtimestr;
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

    /**
     * Nothing here ties this user to the userid field.
     */
    public User getUser() {
        return user;
    }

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
