/*
 * Turns a drawn pattern into a digit string and hashes text with SHA-256.
 */
package com.teltenex.view;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;

/**
 * 手势密码工具。patternToString 把每个点写为一位数字 row*3+column (0-8)，按连接顺序排列；
 * SharedPreferences "configure" 的 "Password" 中只保存这个字符串的 hash。
 */
public class LockPatternUtils {

	public static String patternToString(List<LockPatternView.Cell> pattern) {
		StringBuilder sb = new StringBuilder();
		for (LockPatternView.Cell cell : pattern) {
			// For example, (0,0), (1,1), (2,2) gives "048". Order is kept, so the same points in a
			// different order give a different string.
			sb.append(cell.getRow() * 3 + cell.getColumn());
		}
		return sb.toString();
	}

	/** SHA-256 摘要（十六进制）：手势密码保存和比对都用它，登录密码也只保存它 */
	public static String hash(String text) {
		try {
			// Signum 1 keeps the number positive, and %064x puts back the leading zeros that
			// BigInteger drops, so the result is always 64 hex characters.
			return String.format("%064x", new BigInteger(1,
					MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))));
		} catch (Exception e) {
			// Failures are rethrown unchecked, so callers need no try block.
			throw new IllegalStateException(e);
		}
	}
}
