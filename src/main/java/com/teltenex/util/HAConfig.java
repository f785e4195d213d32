package com.teltenex.util;

/**
 * @Description: 总开关
 * 
 * @File: HAConfig.java 
 *
 */
public class HAConfig {
	/**
	 * Compile-time constant: classes that read it get the value inlined and must be rebuilt when
	 * it changes.
	 */
	public static final boolean DEBUG_MODE = true;
}
