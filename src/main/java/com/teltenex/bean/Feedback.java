/*
 * Carries one feedback entry, which is written out only through JSON.
 */
package com.teltenex.bean;

import java.io.Serializable;

/**
 * A user's feedback text.
 */
public class Feedback implements Serializable {

	/**
	 * Only the values 1 and 2 are listed for this field.
	 */
	private int type; //反馈类别 1、2
	private String userid; //用户ID
	private String content; //反馈内容

	public void setType(int type) {
		this.type = type;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
