/*
 * Bundles one contact row's text views, check box, separator and upload or upgrade status images
 * into public fields with no behaviour.
 */
package com.teltenex.util.contact.util;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
	public TextView name;
	public TextView textCompany;
	public TextView sort_key;
	public TextView phoneNumber;
	public TextView contactId;
	public CheckBox checked;
	public ImageView imgseparator;
	public ImageView image_upgradefail;//升级失败提示
	public ImageView image_upgradesuccess;//升级成功提示
	public ImageView image_uploadfail;//上传失败提示
	public ImageView image_uploadsuccess;//上传成功提示
}
