/*
 * Streams an HTTP response body into a local file, either overwriting the file or, in range mode,
 * appending after the bytes already on disk, and reports progress through an EntityCallBack.
 * setStop can end the copy early; the flag is checked after opening the file, after opening the
 * output stream, before reading, and on every loop pass.
 */
package com.zalmelia.entityhandler;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

public class FileEntityHandler {
	private boolean mStop = false;

	public boolean isStop() {
		return mStop;
	}

	public void setStop(boolean mStop) {
		this.mStop = mStop;
	}

	public Object handleEntity(HttpEntity httpEntity,
			EntityCallBack entityCallBack, String localPath, boolean isUseRange)
			throws IOException {

		// A null, empty or all-whitespace path returns null, and no file is created.
		if (TextUtils.isEmpty(localPath) || localPath.trim().length() == 0) {
			return null;
		}

		File file = new File(localPath);
		if (!file.exists()) {
			file.createNewFile();
		}

		if (mStop) {
			return file;
		}

		long allreadyDownLoadLength = 0;
		FileOutputStream fileOutputStream = null;
		InputStream inputStream = null;
		try {
		if (isUseRange) {
			// In range mode the length already on disk counts as downloaded, and the entity is
			// taken to hold only the rest. For example, with 400 bytes on disk and a content
			// length of 600, totalSize is 1000.
			allreadyDownLoadLength = file.length();
			fileOutputStream = new FileOutputStream(localPath, true);
		} else {
			fileOutputStream = new FileOutputStream(localPath);
		}

		if (mStop) {
			return file;
		}

		inputStream = httpEntity.getContent();
		long contentLength = httpEntity.getContentLength();
		// A negative content length means the size is unknown. totalSize is then -1, and the loop
		// runs until the stream ends or a stop is set.
		long totalSize = contentLength < 0 ? -1 : contentLength
				+ allreadyDownLoadLength;

		if (totalSize >= 0 && allreadyDownLoadLength >= totalSize) {
			return file;
		}

		if (mStop) {
			return file;
		}

		byte[] b = new byte[1024];
		int len = 0;
		while (!mStop
				&& (totalSize < 0 || allreadyDownLoadLength < totalSize)
				&& (len = inputStream.read(b, 0, 1024)) > 0) {
			fileOutputStream.write(b, 0, len);
			allreadyDownLoadLength += len;
			entityCallBack
					.callBack(totalSize, allreadyDownLoadLength, false);
		}
		// The completion callback with true fires even when the loop ended because of a stop.
		entityCallBack.callBack(totalSize, allreadyDownLoadLength, true);
		// A stop before all bytes arrive throws after the completion callback; the finally block
		// still closes both streams.
		if (mStop && (totalSize < 0 || allreadyDownLoadLength < totalSize)) {
			throw new IOException("user stop download thread");
		}
		return file;
		} finally {
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} finally {
				if (inputStream != null) {
					inputStream.close();
				}
			}
		}
	}
}
