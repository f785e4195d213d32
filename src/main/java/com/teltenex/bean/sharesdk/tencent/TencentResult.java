/*
 * Holds one page of Tencent follower data and turns a raw response map into TencentFollower
 * objects. parse reads only the info list and returns a new list; it sets none of the paging
 * fields and leaves users as it was.
 */
package com.teltenex.bean.sharesdk.tencent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TencentResult {
	private long timestamp = 0l;
	private int hasnext = 0;
	private int nextstartpos;
	private int curnum;

	private List<TencentFollower> users = new ArrayList<TencentFollower>();

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getHasnext() {
		return hasnext;
	}

	public void setHasnext(int hasnext) {
		this.hasnext = hasnext;
	}

	public int getNextstartpos() {
		return nextstartpos;
	}

	public void setNextstartpos(int nextstartpos) {
		this.nextstartpos = nextstartpos;
	}

	public int getCurnum() {
		return curnum;
	}

	public void setCurnum(int curnum) {
		this.curnum = curnum;
	}

	public List<TencentFollower> getUsers() {
		return users;
	}

	public void setUsers(List<TencentFollower> users) {
		this.users = users;
	}

	@SuppressWarnings("unchecked")
	public ArrayList<TencentFollower> parse(HashMap<String, Object> res) {

		ArrayList<TencentFollower> retVal = new ArrayList<TencentFollower>();

		// A missing or empty info entry yields an empty list, never null.
		ArrayList<Object> userList = (ArrayList<Object>) res.get("info");

		if (userList != null && userList.size() > 0) {
			for (Object object : userList) {
				Map<String, Object> map = (Map<String, Object>) object;
				TencentFollower follower = new TencentFollower();
				follower.setName((String) map.get("name"));
				follower.setNick((String) map.get("nick"));

				// Appends a size segment to the head value; on Android the separator is "/", so
				// head "abc" becomes "abc/180", and a null head gives "null/180".
				follower.setPhotoUrl((String) map.get("head") + File.separator + "180");
				retVal.add(follower);
			}
			return retVal;
		} else {
			return retVal;
		}

	}
}
