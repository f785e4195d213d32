/*
 * Holds a user's profile, login and account fields in one object that goes to and from the server
 * as JSON.
 */
package com.teltenex.bean;

import java.io.Serializable;

/**
 * The user as the server sends it (userLogin, getUserListJson) and as manageUser takes it. Every field
 * is boxed, so a field never set stays null and is left out of the JSON.
 */
public class User implements Serializable {

	private String userId; //用户ID
	private String userName; //用户名（手机号）
	private String phone; //手机号
	private String psw; //登录密码
	private String paypsw; //支付密码
	private String nickname; //昵称
	private String userPic; //头像地址
	private String email; //邮箱
	private String signature; //个性签名
	private String deviceImie; //设备号
	private String userLevel; //用户等级
	/**
	 * Rating, sex, vipType and userNature are boxed Integers, so check them for null before
	 * unboxing or comparing with ==.
	 */
	private Integer rating; //评级
	private Integer sex; //性别 1：男
	private Integer vipType; //会员类别
	private Integer userNature; //用户性质
	/**
	 * In milliseconds. It has no setter and is null when the server leaves it out.
	 */
	private Long birthday; //生日（毫秒）
	/**
	 * Like deviceImie, userLevel, rating, vipType and userNature, this has a setter but no getter,
	 * so it is read only by the JSON layer, which works on fields directly.
	 */
	private Float userBalanceCount; //账户余额
	/**
	 * These three status fields are Strings, so compare them with "1" or "2", not with numbers.
	 * They have no setters and come only from parsed JSON.
	 */
	private String complaintstatus; //投诉状态 1：锁定 2：封号
	private String isremoved; //移除状态 1：已移除
	private String userstatus; //审核状态 1：已审核 0：未审核

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPsw() {
		return psw;
	}

	public void setPsw(String psw) {
		this.psw = psw;
	}

	public String getPaypsw() {
		return paypsw;
	}

	public void setPaypsw(String paypsw) {
		this.paypsw = paypsw;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUserPic() {
		return userPic;
	}

	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setDeviceImie(String deviceImie) {
		this.deviceImie = deviceImie;
	}

	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}

	public void setRating(Integer rating) {
		this.rating = rating;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public void setVipType(Integer vipType) {
		this.vipType = vipType;
	}

	public void setUserNature(Integer userNature) {
		this.userNature = userNature;
	}

	public Long getBirthday() {
		return birthday;
	}

	public void setUserBalanceCount(Float userBalanceCount) {
		this.userBalanceCount = userBalanceCount;
	}

	public String getComplaintstatus() {
		return complaintstatus;
	}

	public String getIsremoved() {
		return isremoved;
	}

	public String getUserstatus() {
		return userstatus;
	}
}
