/*
 * Holds one follower on a share platform: name, photo and whether the user picked them.
 */
package com.teltenex.bean.sharesdk;

/**
 * A follower on a share platform, with the mark that says whether the user picked it.
 */
public class BaseFollower {

	private String name;
	private String photoUrl;
	/**
	 * Defaults to false, so a new follower starts unpicked.
	 */
	private boolean isChoosed; //标识是否被选中

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public boolean isChoosed() {
		return isChoosed;
	}

	public void setChoosed(boolean isChoosed) {
		this.isChoosed = isChoosed;
	}
}
