/*
 * Stores and reads string settings in private SharedPreferences files. The ButtonPlay switch lives
 * in the "configure" file as the string "true" or "false".
 */
package com.teltenex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用于保存用户相关信息，保存信息到SharedPreferences
 * 
 */
public class SharedPreferencesUtil {
	// 上下文
	private Context mcontext;

	public SharedPreferencesUtil(Context mcontext) {
		super();
		this.mcontext = mcontext;
	}

	public void OffButtonPlay() {
		setSharedPreferences("configure", "ButtonPlay", "false");
	}

	public void ONButtonPlay() {
		setSharedPreferences("configure", "ButtonPlay", "true");
	}

	public String getButtonPlay() {
		return getSharedPreference("configure", "ButtonPlay");
	}

	/**
	 * commit writes synchronously on the calling thread, and the named file is reopened on every
	 * call.
	 */
	public void setSharedPreferences(String fileName, String itemName,
			String itemValue) {
		SharedPreferences sp = mcontext.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(itemName, itemValue);
		edit.commit();
	}

	/**
	 * Returns "" when the key was never written or reading fails. So getButtonPlay gives "" before
	 * either switch method has run.
	 */
	public String getSharedPreference(String fileName, String itemName) {
		String result = "";
		try {
			SharedPreferences sp = mcontext.getSharedPreferences(fileName,
					Context.MODE_PRIVATE);
			result = sp.getString(itemName, "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
}
