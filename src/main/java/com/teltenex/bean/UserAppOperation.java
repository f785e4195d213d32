/*
 * Tells the server which user opened the app. Its only field is written out through JSON.
 */
package com.teltenex.bean;

import java.io.Serializable;

/**
 * Reports that a user has used the app.
 */
public class UserAppOperation implements Serializable {

	private String userid; //用户ID

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
