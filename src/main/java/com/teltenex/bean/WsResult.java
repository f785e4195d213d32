/*
 * Holds a server reply that has a result code and no content.
 */
package com.teltenex.bean;

/**
 * A server reply holding only a result code.
 */
public class WsResult {

	private String result; //返回码

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
