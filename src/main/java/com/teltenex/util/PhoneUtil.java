/*
 * Phone helpers that start a call, open the SMS composer, or send one text to many numbers. Each
 * shows a "no phone" toast when its number is empty or its list is null.
 */
package com.teltenex.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PhoneUtil {
	
	/**
	 * 拨打电话
	 * @param context
	 * @param phoneNum
	 */
	public static void doCall(Context context, String phoneNum) {
		if (!TextUtils.isEmpty(phoneNum)) {
			// ACTION_CALL dials at once without the dialer's confirmation step, which Android
			// allows only with the CALL_PHONE permission.
			Intent phoneIntent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + phoneNum));
			// 启动
			context.startActivity(phoneIntent);
		} else {
			ToastUtil.tip(context, "没有电话");
		}

	}
	
	/**
	 * 发送短信
	 * @param context
	 * @param phoneNum
	 * @param smsContent
	 */
	public static void sendSMS(Context context, String phoneNum,
			String smsContent) {

		if (!TextUtils.isEmpty(phoneNum)) {
			Uri uri = Uri.parse("smsto:" + phoneNum);
			// SENDTO with an smsto URI only opens a messaging app with the number and body filled
			// in; the user still sends it.
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			it.putExtra("sms_body", smsContent);
			context.startActivity(it);
		} else {
			ToastUtil.tip(context, "没有电话");
		}
		
	}

	/**
	 * 群发短信
	 * @param context
	 * @param phoneNumList
	 * @param smsContent
	 */
	public static void sendSMS2Multi(Context context,
			List<String> phoneNumList, String smsContent) {
		SmsManager manager = SmsManager.getDefault();
		if (phoneNumList != null) {
			Uri uri = Uri.parse("content://sms/sent");
			for (String phoneNum : phoneNumList) {
				// divideMessage splits text too long for one SMS into parts, and each part goes
				// out as its own message.
				ArrayList<String> parts = manager
						.divideMessage(smsContent);
				for (String part : parts) {
					manager.sendTextMessage(phoneNum, null, part,
							null, null);
					//首先需要将这个发送的短信存储起来
					ContentValues values = new ContentValues();
					values.put("address", phoneNum);
					values.put("body", part);
					// Messages sent through SmsManager are written into the sent box here, one row
					// per part per number.
					context.getContentResolver().insert(uri, values);
				}
			}
			// Also shown for an empty list, where nothing was sent.
			ToastUtil.tip(context, "电话分享完毕");
		}else {
			ToastUtil.tip(context, "没有电话");
		}

	}
}
