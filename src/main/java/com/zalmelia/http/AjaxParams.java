/*
 * Collects form fields and files for one request; FinalHttp sends a multipart body when hasFile is
 * true and an encoded form otherwise.
 */
package com.zalmelia.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * FinalHttp 的请求参数：普通表单字段和要上传的文件
 */
public class AjaxParams {
	/**
	 * Insertion order is kept, so fields go out in the order they were added; putting the same key
	 * again replaces its value but keeps its first position.
	 */
	private Map<String, String> urlParams = new LinkedHashMap<String, String>();
	private Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public void put(String key, String value) {
		// A null key or value is dropped silently instead of being sent.
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	/**
	 * The file must exist when it is added; a missing file is refused here rather than failing
	 * later in the upload.
	 */
	public void put(String key, File file) throws FileNotFoundException {
		if (file == null || !file.isFile()) {
			throw new FileNotFoundException(file == null ? "null" : file.getPath());
		}
		fileParams.put(key, file);
	}

	public Map<String, String> getUrlParams() {
		return urlParams;
	}

	public Map<String, File> getFileParams() {
		return fileParams;
	}

	public boolean hasFile() {
		return !fileParams.isEmpty();
	}
}
