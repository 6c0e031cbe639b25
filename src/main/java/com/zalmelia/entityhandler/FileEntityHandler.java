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

	/**
	 * Returns null for a blank path; with isUseRange, the body is appended after the bytes already
	 * on disk.
	 */
	public Object handleEntity(HttpEntity httpEntity,
			EntityCallBack entityCallBack, String localPath, boolean isUseRange)
			throws IOException {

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
		if (isUseRange) {
			allreadyDownLoadLength = file.length();
			// For example, 300 bytes on disk plus a 700-byte body give a totalSize of 1000.
			fileOutputStream = new FileOutputStream(localPath, true);
		} else {
			fileOutputStream = new FileOutputStream(localPath);
		}

		if (mStop) {
			return file;
		}

		InputStream inputStream = httpEntity.getContent();
		long totalSize = httpEntity.getContentLength()
				+ allreadyDownLoadLength;

		if (allreadyDownLoadLength >= totalSize) {
			return file;
		}

		if (mStop) {
			return file;
		}

		byte[] b = new byte[1024];
		int j = 0;
		while (!mStop
				&& allreadyDownLoadLength < totalSize
				&& (j = inputStream.read(b, 0, 1024)) > 0) {
			fileOutputStream.write(b, 0, j);
			allreadyDownLoadLength += j;
			entityCallBack
					.callBack(totalSize, allreadyDownLoadLength, false);
		}
		entityCallBack.callBack(totalSize, allreadyDownLoadLength, true);
		// Stopping early throws, so a partial file is not returned as complete.
		if (mStop && allreadyDownLoadLength < totalSize) {
			throw new IOException("user stop download thread");
		}
		return file;
	}
}
