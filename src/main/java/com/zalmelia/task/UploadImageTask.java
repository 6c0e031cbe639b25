/*
 * Background task that uploads the image at the message entity's save directory, then reports the
 * outcome to the handler. On success the returned URL becomes the entity's content; on failure the
 * content is left as it was. Either way the entity is sent as the message object. The upload is
 * delegated to UploadAudioTask.uploadFile with the picture service endpoint and path.
 */
package com.zalmelia.task;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zalmelia.model.MessageEntity;
import com.zalmelia.task.AppTask.BangAsyncTask;
import com.zalmelia.task.AppTask.HandlerConstant;
import com.zalmelia.task.AppTask.TaskConstant;
import com.zalmelia.utils.Constants;

/**
 * 上传图片
 */
public class UploadImageTask extends BangAsyncTask {

	private static final String TAG = UploadImageTask.class.getSimpleName();
	private Handler handler;
	private MessageEntity msgEntity;
	
	/**
	 * The local image path is read from the message entity's save directory when the task runs.
	 */
	public UploadImageTask(Handler handler, MessageEntity msgEntity){
		this.handler = handler;
		this.msgEntity = msgEntity;
	}
	
	@Override
	public int getTaskType() {
		return TaskConstant.TASK_UPLOAD_IMAGE;
	}

	@Override
	public Object doTask() {
		String path = msgEntity == null ? null : msgEntity.getSaveDir();
		String url = uploadFile(path);
		// The upload has already run at this point. A null handler only drops the notification.
		if(handler == null) {
			Log.e(TAG, "uploadImageTask#handler is null");
			return null;
		}
		Message message = handler.obtainMessage();
		// An empty or null URL counts as failure. The entity is still sent so the receiver knows
		// which message failed.
		if(TextUtils.isEmpty(url)) {
			Log.e(TAG, "uploadImageTask#upload image failed");
			message.what = HandlerConstant.HANDLER_IMAGE_UPLOAD_FAILD;
		} else {
			message.what = HandlerConstant.HANDLER_IMAGE_UPLOAD_SUCESS;
			// Only content changes; the save directory still holds the local path.
			msgEntity.setContent(url);
		}
		message.obj = msgEntity;
		handler.sendMessage(message);
		// Always returns null; the result travels only through the handler message.
		return null;
	}

	/**
	 * Returns null for an empty path or any exception. Returns "" when the server reply is not a
	 * success, and the full download path on success.
	 */
	public static String uploadFile(String path) {
		// Uses the same upload routine as audio, with only the endpoint and path prefix passed in
		// being different.
		return UploadAudioTask.uploadFile(path, Constants.PIC_SERVICE + "/upload/pic", Constants.PIC_SERVICE_PATH);
	}
}
