/*
 * Mutable, serializable data holder for one published task about a sought person. It carries the
 * person's profile, the publisher's location, the reward, lifecycle status codes, stop and
 * handover notes, and the receptions attached to the task. Every member is a private field behind
 * a plain getter and setter, with no validation, defaults or derived values, so any field reads
 * null until it is set. Status and flag fields hold short numeric codes as strings. Several facts
 * are stored twice in independent fields, such as times as numbers and as text, and callers must
 * keep these consistent themselves.
 */
package com.teltenex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Default serialization also writes the reception list and the user object when they are non-null,
 * so their classes must be serializable too, or writing throws NotSerializableException.
 */
public class ObjectEntity implements Serializable {

    /**
     * Boxed Integer, null until assigned; auto-unboxing it to int while it is null throws
     * NullPointerException, and the same holds for the other boxed numeric fields.
     */
    private Integer id; //自增长ID
    private  String localname; //用户所在地区
    private  String detailaddress; //用户所在详细地址
    /**
     * String key of the task, kept apart from the numeric id; nothing here keeps the two in step.
     */
    private  String objectid; //暗恋对象ID
    private  String userid; //创建用户
    private  String objecttype; //暗恋对象类别
    private  String name; //暗恋对对象名字
    private  String sex; //暗恋对对象性别
    /**
     * The class does not derive age from birthday or the other way round, so setting one leaves
     * the other unchanged.
     */
    private  Long birthday; //暗恋对象生日
    private  String educationid; //暗恋对象学历
    private  String marriagestatus; //暗恋对象婚姻状态
    /**
     * Stored in metres, so 168 cm is set as 1.68f.
     */
    private  Float height; //暗恋对象身高(米)
    private  Integer age; //暗恋对象年龄(岁)
    private  String koseki; //暗恋对象籍贯
    private  String haschildren; //暗恋对象目前有无孩子
    private  String modifytime; //表记录时间戳
    private  String otherinfo; //其他信息描述
    /**
     * Numeric times sit beside their text forms createtimestr and endtimestr; setEndtime does not
     * refresh endtimestr, so both must be set together. This class does not fix the unit of the
     * numeric time.
     */
    private  Long createtime; //暗恋对象创建时间
    private  Long endtime; //暗恋对象发布结束时间
    private  String createtimestr; //任务创建时间
    private  String endtimestr; //任务有效日期
    /**
     * Coordinates are held as text; Double.parseDouble on them throws NumberFormatException on
     * non-numeric text and NullPointerException on null.
     */
    private  String latitude; //纬度
    private  String longitude; //经度
    private  String objecteducation; //暗恋对象期望对象学历
    private  String objectmarriagestatus; //暗恋对象期望对象婚姻状态
    private  String photoshow;  //暗恋对象照片
    private  String videoshow;  //暗恋对象视频
    private  String audioshow;  //暗恋对象语音
    private  String msgshow;  //暗恋对象信息描述
    /**
     * Amount in yuan as Float; for example, 20.5f is twenty yuan and fifty fen.
     */
    private  Float rewardmoney;  //悬赏金额    单位:元
    /**
     * Compare codes as strings: "3".equals(getTaskstatus()) gives false when the field is null,
     * while getTaskstatus().equals("3") throws. Text such as "03" or " 3" matches no listed code.
     */
    private  String taskstatus; //暗恋对象任务状态  0: 正常状态、1: 已回收、2: 任务到期、3: 任务被接收
    /**
     * Approval is kept separately from taskstatus, and no setter rejects any pairing of the two
     * codes.
     */
    private  String approvestatus; //任务审核状态  0: 待审核、1: 审核通过、2: 审核不通过、3：审核中

    private  String completeuserid; //完成任务用户ID

    /**
     * Uses the same code values as the paystatus field of Recharge.
     */
    private  String paystatus; //任务支付状态  0: 未支付、1: 预支付、2: 已支付

    private String stopaudioshow;  //停止任务简述-语音存储地址
    private String stopmsgshow;  //停止任务简述-文字描述
    private String usermsgshow; //接收者任务简述-文字描述
    private String useraudioshow; //接收者任务简述-语音存储地址
    private String publishermsgshow; //发布者任务简述-文字描述
    private String publisheraudioshow; //发布者任务简述-语音存储地址
    /**
     * Free string; this class lists no codes for it.
     */
    private  String payType; //支付方式
    /**
     * Only "1" and "0" have a stated meaning, so null or any other text is neither, and readers
     * decide how to treat it.
     */
    private String isremoved; //移除状态  1：已移除  0：未移除

    /**
     * Receptions of this task; see the getter for how the list reference is shared.
     */
    private List<UserReceptionTask> userReceptionTaskList;
    /**
     * Stored on its own and never computed from userReceptionTaskList, so it can differ from the
     * list's size or be set while the list is null.
     */
    private Integer receptionCount;
    /**
     * Nothing here ties this object to the userid field; both must be set for them to agree.
     */
    private User user;

    public Integer getId(){ return id;}
    public void setId(Integer id) { this.id = id;}

    public String getModifytime() {
        return modifytime;
    }
    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public String getObjectid() {
        return objectid;
    }
    public void setObjectid(String objectid) {
        this.objectid = objectid;
    }

    public String getUserid() {
        return userid;
    }
   public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getObjecttype() {
        return objecttype;
    }
    public void setObjecttype(String objecttype) {
        this.objecttype = objecttype;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }
    public void setSex(String sex) {
        this.sex = sex;
    }

    public Long getBirthday() { return birthday;}
    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public String getEducationid() {
        return educationid;
    }
    public void setEducationid(String educationid) {
        this.educationid = educationid;
    }

    public String getMarriagestatus() {
        return marriagestatus;
    }
    public void setMarriagestatus(String marriagestatus) {
        this.marriagestatus = marriagestatus;
    }

    public Float getHeight() {return height;}
    public void setHeight(Float height) {
        this.height = height;
    }

    public Integer getAge(){
        return age;
    }
    public void setAge(Integer age) {
        this.age = age;
    }

    public String getKoseki() {
        return koseki;
    }
    public void setKoseki(String koseki) {
        this.koseki = koseki;
    }

    public String getHaschildren() {
        return haschildren;
    }
    public void setHaschildren(String haschildren) {
        this.haschildren = haschildren;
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

    public String getObjecteducation() {
        return objecteducation;
    }
    public void setObjecteducation(String objecteducation) {
        this.objecteducation = objecteducation;
    }

    public String getObjectmarriagestatus() {
        return objectmarriagestatus;
    }
    public void setObjectmarriagestatus(String objectmarriagestatus) {
        this.objectmarriagestatus = objectmarriagestatus;
    }

    public String getPhotoshow() {
        return photoshow;
    }
    public void setPhotoshow(String photoshow) {
        this.photoshow = photoshow;
    }

    public String getVideoshow() {
        return videoshow;
    }
    public void setVideoshow(String videoshow) {
        this.videoshow = videoshow;
    }

    public String getAudioshow() {
        return audioshow;
    }
    public void setAudioshow(String audioshow) {
        this.audioshow = audioshow;
    }

    public String getMsgshow() {
        return msgshow;
    }
    public void setMsgshow(String msgshow) {
        this.msgshow = msgshow;
    }

    public String getTaskstatus() {
        return taskstatus;
    }
    public void setTaskstatus(String taskstatus) {
        this.taskstatus = taskstatus;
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

    public String getEndtimestr() {
        return endtimestr;
    }

    public void setEndtimestr(String endtimestr) {
        this.endtimestr = endtimestr;
    }

    public String getCreatetimestr() {
        return createtimestr;
    }

    public void setCreatetimestr(String createtimestr) {
        this.createtimestr = createtimestr;
    }

    /**
     * Returns the very list the setter received, with no copy, so adding or removing through it
     * changes this entity.
     */
    public List<UserReceptionTask> getUserReceptionTaskList() {
        return userReceptionTaskList;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through this entity.
     */
    public void setUserReceptionTaskList(List<UserReceptionTask> userReceptionTaskList) {
        this.userReceptionTaskList = userReceptionTaskList;
    }

    public Integer getReceptionCount() {
        return receptionCount;
    }

    public void setReceptionCount(Integer receptionCount) {
        this.receptionCount = receptionCount;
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

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getIsremoved() {
        return isremoved;
    }

    public void setIsremoved(String isremoved) {
        this.isremoved = isremoved;
    }
}
