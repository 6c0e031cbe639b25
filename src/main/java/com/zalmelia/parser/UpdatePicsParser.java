/*
 * Compresses a local picture, uploads it as the multipart field "profile_picture" to the picture
 * service and reports to a Handler. A "200" reply gives what 2, with the returned filename and the
 * original local path in a Bundle. Other results or unreadable replies give -1, and a transport
 * failure gives 3 with the local path. Both the upload and the callbacks use mUrl, so setmUrl
 * changes which picture the next getNetJson sends and how its reply is tagged.
 */
package com.zalmelia.parser;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zalmelia.http.AjaxCallBack;
import com.zalmelia.http.AjaxParams;
import com.zalmelia.http.FinalHttp;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.PictureUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePicsParser extends BaseParserInterface {

	public static enum UpDatePicType {
		lawyerRoom, pic_yilv, certificate, other
	}

	private Handler mHandler;
	/**
	 * Holds a local file path, not a server address: it is compressed and uploaded, then echoed
	 * back under "key" or in obj so the caller can match a reply to its picture.
	 */
	private String mUrl;

	public String getmUrl() {
		return mUrl;
	}
	public void setmUrl(String mUrl) {
		this.mUrl = mUrl;
	}
	
	public UpdatePicsParser(Handler handler, String url) {
		this.mHandler = handler;
		this.mUrl = url;
	}

	/**
	 * One callback serves every upload this instance starts, and it reads mUrl at the time it runs
	 * rather than at the time of sending.
	 */
	AjaxCallBack<Object> callBack = new AjaxCallBack<Object>() {
		@Override
		public void onSuccess(Object object) {
			try {
				Message message = new Message();
				message.what = -1;
				String data = (String) object;
				JSONObject jsonObject = new JSONObject(data);

				if ("200".equals(jsonObject.getString("result"))) {
					String url = jsonObject.getString("filename");
					if(!TextUtils.isEmpty(url)){
						// obj stays null for an empty filename, but the Bundle still carries it,
						// so receivers can read "filename" from getData in either case.
						message.obj = url;
					}
					Bundle bundle = new Bundle();
					bundle.putString("filename", url);
					bundle.putString("key", mUrl);
					message.setData(bundle);
					message.what = 2;
				}
				mHandler.sendMessage(message);
			} catch (JSONException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(-1);
			}
			// The base callback runs even after a parse failure.
			super.onSuccess(object);
		}

		@Override
		public void onFailure(Throwable t, String strMsg) {
			Log.e("AjaxCallBack", "AjaxCallBack --onFailure");
			Message message = new Message();
			// 3 with the path tells the caller which picture failed; this is distinct from the -1
			// sent for a rejected or unreadable reply.
			message.what = 3;
			message.obj = mUrl;
			mHandler.sendMessage(message);
		}
	};

	@Override
	public void getNetJson() {
		try {
			String imagePath = PictureUtil.compressPicture(mUrl);
			AjaxParams params = new AjaxParams();
			params.put("profile_picture", new File(imagePath));
			new FinalHttp().post(Constants.PIC_SERVICE + "/upload/pic", params,
					callBack);
		} catch (Exception e) {
			// If compression or the file lookup fails, the error is only printed and no message
			// reaches the Handler.
			e.printStackTrace();
		}

	}

	@Override
	public Object paserJson(String json) {
		return null;
	}

}
