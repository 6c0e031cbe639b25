/*
 * Defines the task contract for this package. ITask describes a unit of work: a type code, a
 * string-keyed parameter map, an execution mode, a doTask body, and optional callback and
 * processing hooks. BangAsyncTask implements every part except getTaskType and doTask on top of
 * Android's AsyncTask. When it is started with execute(), doTask runs on a worker thread and its
 * result reaches doCallback on the UI thread. The nested constant classes supply the task type
 * codes and the Handler message codes.
 */
package com.zalmelia.task;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

public class AppTask{

	/**
	 * Hook run by doProcessing; nothing in BangAsyncTask calls doProcessing, so a subclass or
	 * caller has to invoke it for this to run.
	 */
	public static interface IProcessing{
		public void processing(Object data);
	}

	public enum TaskMode{
		uiasync,
		bgTask;
	}

	/**
	 * 任务调度器需要的触发器的接口抽象
	 */
	public static interface ITimerProcessor{
		public void process();
	}

	public static class TaskConstant{

		public static final int TASK_AUTH = 1;
		public static final int TASK_UPLOAD_IMAGE = 2;
		public static final int TASK_DOWNLOAD_IMAGE = 3;
		public static final int TASK_FINISH_RECORD_VOICE = 4;
		public static final int TASK_UPLOAD_AUDIO = 5;
		public static final int TASK_UPLOAD_VIDEO = 6;
		public static final int TASK_REFRESH_TOKEN = 7;
	}
	
	/**
	 * 任务回调返回给UI线程的数据常量
	 */
	public static class HandlerConstant{
		public static final int HANDLER_IMAGE_UPLOAD_SUCESS = 1;
		public static final int HANDLER_IMAGE_UPLOAD_FAILD = 2;
		public static final int HANDLER_AUDIO_UPLOAD_SUCESS = 3;
		public static final int HANDLER_AUDIO_UPLOAD_FAILD = 4;
	}
	
	public static interface TaskCallback{
		/**
		 * 其中Object是任务处理的结果
		 * @param obj
		 */
		public void callback(Object obj);
	}

	/**
	 * 任务
	 */
	public static interface ITask{
		/**
		 * 返回任务类型
		 * @return
		 */
		public int getTaskType();

		/**
		 * 在任务开始前可以添加数据，以便某些任务在之前的任务处理结果
		 * @param key
		 * @param value
		 */
		public void addParams(String key, Object value);

		/**
		 * 获取参数
		 * @param key
		 * @return
		 */
		public Object getParams(String key);

		/**
		 * 任务有固定执行模式，注册到taskcenter会在后台执行，注册到trigger会立即执行
		 * @return
		 */
		public TaskMode getExecuteMode();

		/**
		 * 执行任务，返回任务处理的结果
		 */
		public Object doTask();

		/**
		 * 设置回调函数
		 * @param callback
		 */
		public ITask setCallBack(TaskCallback callback);

		/**
		 * 执行回调函数
		 */
		public void doCallback(Object obj);

		/**
		 * 设置任务的加工器
		 * @param processing
		 */
		ITask setProcessing(IProcessing processing);

		/**
		 * 执行任务的加工器
		 */
		void doProcessing(Object obj);
	}

	public static abstract class BangAsyncTask extends AsyncTask<Object, Integer, Object> implements ITask{

		/**
		 * Defaults to uiasync, so TaskTrigger.trigger starts a subclass through AsyncTask.execute
		 * unless the subclass sets bgTask.
		 */
		protected TaskMode executeMode = TaskMode.uiasync;
		protected TaskCallback callback;
		/**
		 * Putting an existing key replaces its value, and getParams returns null for a key never
		 * added.
		 */
		protected Map<String, Object> dataHolder = new HashMap<String, Object>();
		protected IProcessing processing;

		public TaskMode getExecuteMode(){
			return executeMode;
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Runs on AsyncTask's worker thread; the arguments given to execute are ignored here.
			return doTask();
		}

		@Override
		protected void onPostExecute(Object result) {
			// Runs on the UI thread, so the callback receives the doTask result there; with no
			// callback set this does nothing.
			doCallback(result);
		}

		@Override
		public void addParams(String key, Object value){
			dataHolder.put(key, value);
		}

		@Override
		public Object getParams(String key){
			return dataHolder.get(key);
		}

		@Override
		public ITask setCallBack(TaskCallback callback) {
			this.callback = callback;
			return this;
		}

		@Override
		public void doCallback(Object result) {
			if(callback!=null){
				callback.callback(result);
			}
		}

		@Override
		public ITask setProcessing(IProcessing processing) {
			this.processing = processing;
			return this;
		}

		@Override
		public void doProcessing(Object data) {
			if(processing!=null){
				processing.processing(data);
			}
		}
	}
}
