/*
 * Holds one page of Sina follower data and turns a raw response map into SinaFollower objects.
 * parse stores the cursor and the total count on this object and returns the followers as a new
 * list, leaving users as it was.
 */
package com.teltenex.bean.sharesdk.sina;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SinaResult {
	private int previous_cursor = 0;// 返回结果的前一页游标。  
	private int total_number = 0;// 返回结果的总数。  

	private List<SinaFollower> users = new ArrayList<SinaFollower>();

	public int getPrevious_cursor() {
		return previous_cursor;
	}

	public void setPrevious_cursor(int previous_cursor) {
		this.previous_cursor = previous_cursor;
	}

	public int getTotal_number() {
		return total_number;
	}

	public void setTotal_number(int total_number) {
		this.total_number = total_number;
	}

	public List<SinaFollower> getUsers() {
		return users;
	}

	public void setUsers(List<SinaFollower> users) {
		this.users = users;
	}

	@SuppressWarnings("unchecked")
	public ArrayList<SinaFollower> parse(HashMap<String, Object> res) {
		// A missing previous_cursor or total_number key makes toString throw NullPointerException,
		// and non-numeric text throws NumberFormatException.
		previous_cursor = Integer.parseInt(res.get("previous_cursor")
				.toString());
		total_number = Integer.parseInt(res.get("total_number").toString());
		ArrayList<Object> userList = (ArrayList<Object>) res.get("users");

		ArrayList<SinaFollower> retVal = new ArrayList<SinaFollower>();
		if (userList != null && userList.size() > 0) {
			for (Object object : userList) {
				Map<String, Object> map = (Map<String, Object>) object;
				SinaFollower follower = new SinaFollower();
				follower.setName((String) map.get("name"));
				// Only name and avatar_hd are copied; other user fields in the map are ignored.
				follower.setPhotoUrl((String) map.get("avatar_hd"));
				retVal.add(follower);
			}
			return retVal;
		} else {
			return retVal;
		}

	}
}
