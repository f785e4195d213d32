/*
 * Plain holder pairing a label and a bitmap with a click listener, all public fields.
 */
package com.teltenex.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 定制化Logo
 * */
public class CustomerLogo {
	public String label;
	public Bitmap logo;
	public View.OnClickListener listener;
}
