// Stand-in for the Alipay payment SDK. There is no payment service here: pay() answers unpaid
// (resultStatus 6001, cancelled) unless a test's own setPaidForTest(true) says the payment goes through.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {
	private static boolean paid;

	public AliPay(Activity activity, Handler handler) {
	}

	/** For tests: whether pay() answers paid (9000). */
	public static void setPaidForTest(boolean on) {
		paid = on;
	}

	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={支付成功};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={操作已经取消};result={}";
	}
}
