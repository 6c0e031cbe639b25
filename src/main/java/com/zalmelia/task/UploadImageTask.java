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
import com.zalmelia.utils.StringUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import org.json.JSONObject;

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
			msgEntity.setContent(url);
		}
		message.obj = msgEntity;
		handler.sendMessage(message);
		return null;
	}

	/**
	 * Returns null for an empty path or any exception. Returns "" when the server reply is not a
	 * success, and the full download path on success.
	 */
	public static String uploadFile(String path) {
		if(TextUtils.isEmpty(path)) {
			return null;
		}
		String actionUrl = Constants.PIC_SERVICE+"/upload/pic";
		URL url = null;
		HttpURLConnection con = null;
		String result = "";
		// 换行符
		String LINE_END = "\r\n";
		String PREFIX = "--";
		//WEB 安全边界符
		String BOUNDARY = UUID.randomUUID().toString();
		try {
			url = new URL(actionUrl);
			con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			// No space after the semicolon. The boundary value must match the delimiters written
			// below.
			con.setRequestProperty("Content-Type", "multipart/form-data;boundary="+BOUNDARY);
			DataOutputStream os = new DataOutputStream(con.getOutputStream());
			os.writeBytes(PREFIX + BOUNDARY + LINE_END);
			// The filename is everything after the last '/', or the whole path when there is no
			// '/'.
			os.writeBytes("Content-Disposition: form-data; name=\"profile_picture\"; filename=\""+path.substring(path.lastIndexOf("/")+1)+"\"" + LINE_END);
			os.writeBytes(LINE_END);
			FileInputStream is = new FileInputStream(path);
			// Streams the file in 1 KB chunks, so large images are never held in memory at
			// once.
			byte[] bt = new byte[1024]; 
			int len = -1;
			while((len=is.read(bt))!=-1) {
				os.write(bt,0,len);
			}
			is.close();
			os.writeBytes(LINE_END);
			//tail
			os.writeBytes(PREFIX + BOUNDARY + PREFIX + LINE_END);
			os.flush();
			os.close();
			// Any status other than 200 leaves result as "".
			int responseCode = con.getResponseCode();
			if(responseCode == 200) {
				InputStream inputStream = con.getInputStream();
	            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
	            BufferedReader bufReader = new BufferedReader(inputStreamReader);
	            String line = bufReader.readLine();
	            if(inputStream != null) {
	            	inputStream.close();
	            }
	            // Only the first line of the reply is parsed, so the JSON must arrive on one line.
	            if(!StringUtils.isEmpty(line)) {
	            	JSONObject jsonObj = new JSONObject(line);
	            	String resultcode = jsonObj.getString("result");
	            	String filename = jsonObj.getString("filename");
	            	// Success needs both the HTTP 200 status and a result field equal to the
	            	// string "200".
	            	if("200".equals(resultcode) && filename != null) {
	            		result = Constants.PIC_SERVICE_PATH + filename;
	            	}
	            }
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return result;
	}
}
