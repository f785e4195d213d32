/*
 * Holds one contact's display data (name, company, phone number, ID, sort key, check state, upload
 * result, group name, photo) as a Serializable bean. The constructors fill the six core fields,
 * and the seven-argument one also sets isMobile. The other fields are filled only through setters.
 * equals compares the text fields, checked and isMobile.
 */
package com.teltenex.util.contact.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.Serializable;

public class ShowData implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String			name;
	private String			textCompany;
	private String			phoneNumber;	//手机号
	private String			contactId;		//ContactId
	/**
	 * Boxed, so it may be null; equals treats two nulls as equal and a null against a non-null as
	 * unequal.
	 */
	private Boolean			checked;
	private String			sort_key;
	private String 			uploadresult;	//上传结果
	private String			groupName;
	private Bitmap 			photop;  
	/**
	 * Changed only by the seven-argument constructor or setMobile; otherwise it keeps its false
	 * default.
	 */
	private boolean	isMobile = false;
	
	/** 标识数据是否被选中 */
	private boolean isChoosed = false;
	
	public ShowData(){}
	public ShowData(String name,
			String textCompany,
			String phoneNumber,
			String contactId,
			Boolean checked,
			String sort_key) {
		this.name = name;
		this.textCompany = textCompany;
		this.phoneNumber = phoneNumber;
		this.contactId   = contactId;
		this.checked     = checked;
		this.sort_key	 = sort_key;
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		
		if ( obj instanceof ShowData ) {
			ShowData other = (ShowData)obj;
			// A null field, such as uploadresult and groupName, which no constructor sets, equals
			// only null. photop and isChoosed are not compared.
			result = isMobile == other.isMobile
					&& TextUtils.equals(name, other.name)
					&& TextUtils.equals(textCompany, other.textCompany)
					&& TextUtils.equals(phoneNumber, other.phoneNumber)
					&& TextUtils.equals(contactId, other.contactId)
					&& (checked == null ? other.checked == null : checked.equals(other.checked))
					&& TextUtils.equals(sort_key, other.sort_key)
					&& TextUtils.equals(uploadresult, other.uploadresult)
					&& TextUtils.equals(groupName, other.groupName);
		} else {
			// Reached for null or any object that is not a ShowData, so the identity check here
			// always returns false.
			result = super.equals(obj);
		}
		
		return result;
	}
	
	public ShowData(String name,
			String textCompany,
			String phoneNumber,
			String contactId,
			Boolean checked,
			String sort_key,
			boolean isMobile) {
		// Delegating keeps both constructors setting the same six fields; isMobile is then
		// overwritten from its false default.
		this(name,textCompany,phoneNumber,contactId,checked,sort_key);
		this.isMobile = isMobile;
	}
	
	public boolean isMobile(){
		return isMobile;
	}

	public void setMobile(boolean isMobile){
		this.isMobile = isMobile;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTextCompany() {
		return textCompany;
	}
	public void setTextCompany(String textCompany) {
		this.textCompany = textCompany;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	
	public String getContactId() {
		return contactId;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public Boolean getChecked() {
		return checked;
	}
	public void SetChecked(Boolean checked) {
		this.checked = checked;
	}

	public String getSort_Key() {
		return sort_key;
	}
	public void SetSort_Key(String sort_key) {
		this.sort_key = sort_key;
	}
	
	public String getUploadresult(){
		return uploadresult;
	}
	public void SetUploadresult(String uploadresult){
		this.uploadresult = uploadresult;
	}
	

	public String getGroupName(){
		return groupName;
	}
	public void setGroupName(String groupname){
		this.groupName = groupname;
	}
	
	public Bitmap getPhotop(){
		return photop; 
	}
	 public void setPhotop(Bitmap photop){
		  this.photop=photop;
	  }

	/**
	 * Independent of checked: setting either flag leaves the other unchanged.
	 */
	public boolean isChoosed() {
		return isChoosed;
	}

	public void setChoosed(boolean isChoosed) {
		this.isChoosed = isChoosed;
	}
}
