package com.teltenex.util;

/**
 * 常量管理类 
 */
public class DDConfig {
	/** 是否打印Log */
    public static final boolean DEBUG = true;
}
