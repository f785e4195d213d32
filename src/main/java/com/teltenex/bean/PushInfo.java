/*
 * Holds one pushed message, filled only from parsed JSON.
 */
package com.teltenex.bean;

import java.io.Serializable;

/**
 * One system message pushed to the user.
 */
public class PushInfo implements Serializable {

	private String title; //标题
	private String content; //内容
	/**
	 * Boxed, so check it for null before unboxing.
	 */
	private Long pushTime; //推送时间（毫秒）

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public Long getPushTime() {
		return pushTime;
	}
}
