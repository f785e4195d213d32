// Stand-in for the Alipay demo helper that builds the order info string handed to AliPay.pay.
package com.alipay.android.msp.demo;

import android.content.Context;

public class PayUtil {

	public PayUtil(Context context) {
	}

	public String getInfo(String subject, String body, double price) {
		return "out_trade_no=\"" + System.currentTimeMillis() + "\"&subject=\"" + subject
				+ "\"&body=\"" + body + "\"&total_fee=\"" + price + "\"";
	}
}
