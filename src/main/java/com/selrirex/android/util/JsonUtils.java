/*
 * Converts objects to JSON text and back with a new Jackson ObjectMapper per call, and logs any
 * failure instead of throwing.
 */
package com.selrirex.android.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.yeung.log.AppLogger;

/**
 * JSON 操作工具类
 */
public final class JsonUtils {
	/**
	 * 将对象转换成json字符串
	 */
	public static String toJson(Object obj) {
		ObjectMapper objectMapper = new ObjectMapper();
		// On a serialization failure the caller gets the empty object "{}".
		String result = "{}";
		try {
			result = objectMapper.writeValueAsString(obj);
		} catch (Exception e) {
			AppLogger.log("JSONUtils objectToJsonStr(...) err|" + e.toString(), e);
		}

		return result;
	}

	/**
	 * 将json字符串转换成对象
	 */
	public static <T> T fromJson(String content, Class<T> clazz) {
		ObjectMapper objectMapper = new ObjectMapper();
		// A parse failure returns null, so callers need a null check.
		T result = null;
		try {
			result = objectMapper.readValue(content, clazz);
		} catch (Exception e) {
			AppLogger.log("JSONUtils jsonToBean(...) err|" + e.toString(), e);
		}
		return result;
	}
}
