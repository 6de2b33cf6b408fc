/*
 * Collects text and file parts under their keys, in insertion order, for MultipartRequest, which
 * writes all text parts before any file part.
 */
package com.pelnelix.base.net;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Text and file parts of a multipart request; a key given twice keeps both values.
 */
public class MultipartRequestParams {

	private final Map<String, List<String>> mStringParams = new LinkedHashMap<String, List<String>>();
	private final Map<String, List<File>> mFileParams = new LinkedHashMap<String, List<File>>();

	/**
	 * A null value is dropped, so no part is written for it.
	 */
	public void put(String key, String value) {
		if (value != null) {
			add(mStringParams, key, value);
		}
	}

	public void put(String key, File file) {
		if (file != null) {
			add(mFileParams, key, file);
		}
	}

	/**
	 * Creates a key's list on its first value and appends later ones; put("img", a) then
	 * put("img", b) gives img → [a, b].
	 */
	private static <V> void add(Map<String, List<V>> map, String key, V value) {
		List<V> values = map.get(key);
		if (values == null) {
			values = new ArrayList<V>();
			map.put(key, values);
		}
		values.add(value);
	}

	public Map<String, List<String>> getStringParams() {
		return mStringParams;
	}

	public Map<String, List<File>> getFileParams() {
		return mFileParams;
	}

}
