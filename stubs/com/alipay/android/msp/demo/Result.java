// Stand-in for the Alipay demo helper that reads AliPay.pay's answer
// (resultStatus={code};memo={text};result={...}); payok is the paid code.
package com.alipay.android.msp.demo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Result {
	public String payok = "9000";
	private String status = "";
	private String memo = "";

	public Result(String answer) {
		String s = String.valueOf(answer);
		status = field(s, "resultStatus");
		memo = field(s, "memo");
	}

	private static String field(String s, String key) {
		Matcher m = Pattern.compile(key + "=\\{([^}]*)\\}").matcher(s);
		return m.find() ? m.group(1) : "";
	}

	public String returnResultCode() {
		return status;
	}

	public String returnResult() {
		return memo;
	}

	public String getResult() {
		return memo;
	}
}
