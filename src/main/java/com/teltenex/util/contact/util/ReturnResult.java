/*
 * Pairs a phone contact ID with a Boolean success flag for one upload outcome; UploadResult looks
 * entries of this type up by that ID.
 */
package com.teltenex.util.contact.util;

public class ReturnResult {
	private String	PhoneContactId;	//上传后返回的结果的ID
	/**
	 * Boxed, so it stays null until setSuccess is called.
	 */
	private Boolean	Success;		//上传结果处理成功与否

	public String getphoneContactId() {
		return PhoneContactId;
	}
	public void setphoneContactId(String phoneContactId) {
		this.PhoneContactId = phoneContactId;
	}
	public Boolean getSuccess() {
		return Success;
	}
	public void setSuccess(Boolean Success) {
		this.Success = Success;
	}
	
	@Override
	public String toString()
	{	
		// A null Success shows as "null".
		return "phoneContactId:>" + PhoneContactId
						+ "success:>" + Success;	
	}
}
