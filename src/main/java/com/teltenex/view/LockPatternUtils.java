package com.teltenex.view;

import java.util.List;

/**
 * 手势密码工具。密码以字符串保存在SharedPreferences "configure" 的 "Password" 中，
 * 每个点为一位数字 row*3+column (0-8)，按连接顺序排列。
 */
public class LockPatternUtils {

	public static String patternToString(List<LockPatternView.Cell> pattern) {
		StringBuilder sb = new StringBuilder();
		for (LockPatternView.Cell cell : pattern) {
			sb.append(cell.getRow() * 3 + cell.getColumn());
		}
		return sb.toString();
	}
}
