/*
 * Plain mutable record of one complaint: who complained, who is complained about, which task and
 * which kind of task, with the text and time, plus optional User objects for both parties. Unlike
 * the task beans it is not Serializable. Besides its getter and setter pairs it only adds the
 * three TASKTYPE constants that spell out the tasktype codes.
 */
package com.teltenex.bean;

public class UserComplaint {
    private  String userid; //任务接收者ID
    private  String complaintid; //投诉ID
    private  String complaintuserid; //受投诉者ID
    private  String complainttaskid; //投诉任务ID
    /**
     * Set it from the TASKTYPE constants and test it with, for example,
     * TASKTYPE_OBJECT.equals(getTasktype()), which gives false when the field is null.
     */
    private  String tasktype;  //0暗恋，1家教，2关系
    private  String content; //投诉内容
    private  Long complainttime;  //投诉时间
    private  String modifytime; //表记录时间戳
    private  Integer id; //自增长ID
    /**
     * complaintuser goes with complaintuserid and user goes with userid by name only; no setter
     * keeps them in step.
     */
    private User complaintuser;
    private User user;

    public Integer getId(){ return id;}
    public void setId(Integer id) { this.id = id;}

    public String getComplaintid() {
        return complaintid;
    }

    public void setComplaintid(String complaintid) {
        this.complaintid = complaintid;
    }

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

    public String getComplaintuserid(){ return complaintuserid;}
    public void setComplaintuserid(String complaintuserid) {
        this.complaintuserid = complaintuserid;
    }

    public String getComplainttaskid(){
        return complainttaskid;
    }
    public void setComplainttaskid(String complainttaskid) {
        this.complainttaskid = complainttaskid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getComplainttime() {
        return complainttime;
    }

    public void setComplainttime(Long complainttime) {
        this.complainttime = complainttime;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getComplaintuser() {
        return complaintuser;
    }

    public void setComplaintuser(User complaintuser) {
        this.complaintuser = complaintuser;
    }

    public String getTasktype() {
        return tasktype;
    }

    public void setTasktype(String tasktype) {
        this.tasktype = tasktype;
    }

    /**
     * UserReceptionTask lists the same code values for its own tasktype field.
     */
    public static final String TASKTYPE_OBJECT = "0";
    public static final String TASKTYPE_TEACHER = "1";
    public static final String TASKTYPE_RELATIONSHIP = "2";
}
