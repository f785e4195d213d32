/*
 * A follower that adds a nick to the shared base fields.
 */
package com.teltenex.bean.sharesdk.tencent;

import com.teltenex.bean.sharesdk.BaseFollower;

/**
 * A Tencent Weibo follower, who also has a nick.
 */
public class TencentFollower extends BaseFollower {

	/**
	 * Kept separate from the inherited name.
	 */
	private String nick;

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
}
