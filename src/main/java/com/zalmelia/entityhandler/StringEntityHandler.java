/*
 * Reads a whole HTTP entity into memory and decodes it as a string in the given charset, reporting
 * progress through an optional callback.
 */
package com.zalmelia.entityhandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

public class StringEntityHandler {
	public Object handleEntity(HttpEntity he, EntityCallBack callBack,
			String charSet) throws IOException {
		if (he == null) {
			return null;
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		byte buffer[] = new byte[1024];
		// count is the declared content length. It is passed to the callback unchanged and can be
		// negative when the length is unknown.
		long count = he.getContentLength();
		InputStream input = he.getContent();
		int len = 0;
		long finishedLen = 0;
		while ((len = input.read(buffer)) != -1) {
			baos.write(buffer, 0, len);
			finishedLen += len;
			if (callBack != null) {
				callBack.callBack(count, finishedLen, false);
			}
		}

		if (callBack != null) {
			callBack.callBack(count, finishedLen, true);
		}
		byte[] data = baos.toByteArray();
		baos.close();
		input.close();

		// An unsupported charset name makes this throw UnsupportedEncodingException, which is an
		// IOException.
		return new String(data, charSet);

	}
}
