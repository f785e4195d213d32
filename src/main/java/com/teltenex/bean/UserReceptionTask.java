/*
 * Serializable record of one user's acceptance of a task. It links the acceptor and the task id,
 * with tasktype naming the kind of task, and tracks the acceptor's status and any permission
 * request. It also holds the acceptor's notes, the award, a stop remark, and an evaluation score
 * and text. ObjectEntity and RelationEntity each hold a list of these, and every field is a plain
 * getter and setter pair with no checks.
 */
package com.teltenex.bean;

import java.io.Serializable;

public class UserReceptionTask implements Serializable {

    private Integer id; //自增长ID
    private  String modifytime; //表记录时间戳
    private  String accepteduserid; //任务接收者ID
    /**
     * Read together with tasktype, which says which kind of task this id belongs to.
     */
    private  String taskid; //任务ID
    private  String tasktype;  //任务类别  0：暗恋对象，1：老师，2：关系
    private  Long createtime; //创建时间
    private  String otherinfo; //任务接收者其他信息描述
    private  String createtimestr; //任务接收者创建时间
    private  String status; //接收者接收任务状态  0: 接收任务、1: 权限申请中、2: 权限申请被同意、3: 权限申请被拒绝
    /**
     * Qualifies a permission request; the setters do not check that it is set only while status is
     * one of the request states 1, 2 or 3.
     */
    private  String type;  //权限申请类别  0：联系方式  1：照片

    private  String msgshow;  //接收者任务简述-文字描述
    private  String audioshow;  //接收者任务简述-语音存储地址
    /**
     * The amount is held as text, for example "15.5" yuan; Float.parseFloat or new BigDecimal
     * throw NumberFormatException on empty or non-numeric text.
     */
    private  String award; //任务完成金额 单位：元
    private String stopupremark; //终止任务描述
    /**
     * Free text with no range enforced here, so parse it with care.
     */
    private String taskscore ; // 任务评价评分
    private String taskevaluate; // 任务评价内容
    /**
     * Null or any text other than "1" and "0" has no stated meaning.
     */
    private String isremoved; //移除状态  1：已移除  0：未移除
    /**
     * Nothing here ties this user to accepteduserid.
     */
    private  User user; //接收者用户信息

    public String getTaskevaluate() {
        return taskevaluate;
    }

    public void setTaskevaluate(String taskevaluate) {
        this.taskevaluate = taskevaluate;
    }

    public String getTaskscore() {
        return taskscore;
    }

    public void setTaskscore(String taskscore) {
        this.taskscore = taskscore;
    }

    public Integer getId(){ return id;}
    public void setId(Integer id) { this.id = id;}

    public String getModifytime() {
        return modifytime;
    }
    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public String getAccepteduserid(){ return accepteduserid;}
    public void setAccepteduserid(String accepteduserid) {
        this.accepteduserid = accepteduserid;
    }

    public String getTaskid(){
        return taskid;
    }
    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getTasktype() {
        return tasktype;
    }

    public void setTasktype(String tasktype) {
        this.tasktype = tasktype;
    }

    public Long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }

    public String getOtherinfo() {
        return otherinfo;
    }
    public void setOtherinfo(String otherinfo) {
        this.otherinfo = otherinfo;
    }

    public String getCreatetimestr() {
        return createtimestr;
    }

    public void setCreatetimestr(String createtimestr) {
        this.createtimestr = createtimestr;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsgshow() {
        return msgshow;
    }

    public void setMsgshow(String msgshow) {
        this.msgshow = msgshow;
    }

    public String getAudioshow() {
        return audioshow;
    }

    public void setAudioshow(String audioshow) {
        this.audioshow = audioshow;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public String getStopupremark() {
        return stopupremark;
    }

    public void setStopupremark(String stopupremark) {
        this.stopupremark = stopupremark;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getIsremoved() {
        return isremoved;
    }

    public void setIsremoved(String isremoved) {
        this.isremoved = isremoved;
    }
}
