/*
 * Holds a server reply whose content is JSON still to be parsed.
 */
package com.teltenex.bean;

/**
 * A server reply: result is a code, content is a JSON text (object, array or number) to parse on.
 */
public class NewWsResult {

	private String result; //返回码
	/**
	 * Needs a second JsonUtil.fromJSON call into the target type, since it can be an object, an
	 * array or a number.
	 */
	private String content; //返回内容（json）

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
