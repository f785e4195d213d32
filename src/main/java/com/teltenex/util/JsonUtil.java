/*
 * Wraps a single Gson instance set up to skip @ExcludeJSON fields, so every caller serializes the
 * same way.
 */
package com.teltenex.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.teltenex.anno.ExcludeJSON;

import java.lang.reflect.Type;

/**
 * json与对象互转（Gson）。字段名即json名；带@ExcludeJSON的字段不写入也不读出；值为null的字段不写入。
 * 解析失败时返回null。
 */
public class JsonUtil {

	/**
	 * Created lazily on first use. getInstance is synchronized, so only one instance is ever
	 * built.
	 */
	private static JsonUtil instance;
	private Gson gson;

	private JsonUtil() {
		gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {

			@Override
			public boolean shouldSkipField(FieldAttributes f) {
				return f.getAnnotation(ExcludeJSON.class) != null;
			}

			@Override
			public boolean shouldSkipClass(Class<?> clazz) {
				// Whole classes are never skipped. Only marked fields are.
				return false;
			}
		}).create();
	}

	public static synchronized JsonUtil getInstance() {
		if (instance == null) {
			instance = new JsonUtil();
		}
		return instance;
	}

	public String toJSON(Object obj) {
		return gson.toJson(obj);
	}

	/**
	 * Any parse error is logged and gives null, so callers can't tell bad JSON from a null result.
	 */
	public <T> T fromJSON(Class<T> clazz, String json) {
		try {
			return gson.fromJson(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * For generic targets, such as a list of User given as a Type. The caller casts the result.
	 */
	public Object fromJSON(Type type, String json) {
		try {
			return gson.fromJson(json, type);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
