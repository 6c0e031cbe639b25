/*
 * Uploads an audio file over HTTP and reports the outcome through an Android Handler. doTask takes
 * the file path from the MessageEntity when one was given, or else from the constructor, and calls
 * uploadFile. It then posts a success or failure message whose obj is either the entity (with its
 * content set to the returned URL on success) or the bare URL string. uploadFile builds a
 * multipart/form-data POST by hand with a random boundary and turns the server's JSON reply into a
 * download URL.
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
 * 上传音频
 */
public class UploadAudioTask extends BangAsyncTask {

	private static final String TAG = UploadImageTask.class.getSimpleName();
	private Handler handler;
	private MessageEntity msgEntity;
	private String path;
	
	public UploadAudioTask(Handler handler, MessageEntity msgEntity){
		this.handler = handler;
		this.msgEntity = msgEntity;
	}
	
	public UploadAudioTask(Handler handler, String path){
		this.handler = handler;
		this.path = path;
	}
	
	@Override
	public int getTaskType() {
		return TaskConstant.TASK_UPLOAD_AUDIO;
	}

	@Override
	public Object doTask() {
		if(msgEntity != null) {
			// When an entity was supplied, its save directory is used as the file path, replacing
			// any path.
			path = msgEntity.getSaveDir();
		}
		String url = uploadFile(path);
		// The upload has already run before this check, so with a null handler the file is still
		// sent but nothing is reported.
		if(handler == null) {
			Log.e(TAG, "uploadImageTack#handler is null");
			return null;
		}
		Message message = handler.obtainMessage();
		// Failure covers both null (an empty path or an exception) and the empty string (a non-200
		// response or a reply without result "200").
		if(TextUtils.isEmpty(url)) {
			Log.e(TAG, "uploadImageTack#upload image failed");
			message.what = HandlerConstant.HANDLER_AUDIO_UPLOAD_FAILD;
			if(msgEntity != null) {
				message.obj = msgEntity;
			} else {
				message.obj = url;
			}
		} else {
			message.what = HandlerConstant.HANDLER_AUDIO_UPLOAD_SUCESS;
			if(msgEntity != null) {
				msgEntity.setContent(url);
				message.obj = msgEntity;
			} else {
				message.obj = url;
			}
		}
		handler.sendMessage(message);
		return null;
	}

	public static String uploadFile(String path) {
		// Fixes the endpoint and the URL prefix from Constants; for example, a reply filename of
		// a.amr yields DOWNLOAD_AUDIO_PATH + "a.amr".
		return uploadFile(path, Constants.PIC_SERVICE+"/upload/audio", Constants.DOWNLOAD_AUDIO_PATH);
	}

	/**
	 * Posts the file at path to actionUrl as multipart; on success returns downloadPath plus the
	 * file name the server gives.
	 */
	static String uploadFile(String path, String actionUrl, String downloadPath) {
		if(TextUtils.isEmpty(path)) {
			return null;
		}
		URL url = null;
		HttpURLConnection con = null;
		// Stays empty unless a 200 response carries result "200" and a filename, so callers get ""
		// for a refusal and null for an exception.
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
			// Every delimiter in the body must use this boundary: --boundary, the part header, a
			// blank line, the file bytes, then --boundary-- as the closing line.
			con.setRequestProperty("Content-Type", "multipart/form-data;boundary="+BOUNDARY);
			DataOutputStream os = new DataOutputStream(con.getOutputStream());
			os.writeBytes(PREFIX + BOUNDARY + LINE_END);
			// The sent file name is the text after the last slash; a path with no slash sends the
			// whole path, since lastIndexOf returns -1.
			os.writeBytes("Content-Disposition: form-data; name=\"profile_picture\"; filename=\""+path.substring(path.lastIndexOf("/")+1)+"\"" + LINE_END);
			os.writeBytes(LINE_END);
			FileInputStream is = new FileInputStream(path);
			// Streams the file in 1 KB chunks, so large files are never held in memory at once.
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
			int responseCode = con.getResponseCode();
			if(responseCode == 200) {
				InputStream inputStream = con.getInputStream();
	            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
	            BufferedReader bufReader = new BufferedReader(inputStreamReader);
	            // Only the first line of the reply is parsed as JSON; getString throws if result
	            // or filename is missing, which reaches the catch and returns null.
	            String line = bufReader.readLine();
	            if(inputStream != null) {
	            	inputStream.close();
	            }
	            if(!StringUtils.isEmpty(line)) {
	            	JSONObject jsonObj = new JSONObject(line);
	            	String resultcode = jsonObj.getString("result");
	            	String filename = jsonObj.getString("filename");
	            	if("200".equals(resultcode) && filename != null) {
	            		result = downloadPath + filename;
	            	}
	            }
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (con != null) {
				// Runs on every exit, including after an exception.
				con.disconnect();
			}
		}
		return result;
	}
}
