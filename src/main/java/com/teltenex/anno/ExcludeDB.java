/*
 * Runtime field annotation whose operate value is a bitmask of Type flags; by default only updates
 * are excluded.
 */
package com.teltenex.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 对于添加此注解的字段，在增删改查的时候将不操作数据库*/
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ExcludeDB {
	/**排除的操作类型*/
	int operate() default Type.UPDATE;
	
	public static class Type {
		public static final int NONE = 0;
		
		public static final int INSERT = 1;
		
		public static final int QUERY = 1<<1;
		
		public static final int UPDATE = 1<<2;
		
		public static final int DELETE = 1<<3;
		
		/**
		 * Equals 1|2|4|8, the four single-bit flags above combined.
		 */
		public static final int ALL = 15;
	}
}
