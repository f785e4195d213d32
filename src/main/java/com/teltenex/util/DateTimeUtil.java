/*
 * Formats a recording length in seconds. Minutes never roll over into hours, so 3600 gives
 * "60:00".
 */
package com.teltenex.util;

/**
 * 时间格式化
 */
public class DateTimeUtil {

	/**
	 * 录制时长（秒）转为"分:秒"，如 65 → "01:05"
	 */
	public static String getRecordStr(int seconds) {
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}
}
