/*
 * Routes each task by its execution mode. A uiasync task starts at once as an AsyncTask. A bgTask
 * task waits in a TaskCenter queue until process or doTrigger drains it onto a single-thread
 * executor, which calls doTask and passes the result to doCallback in queue order.
 */
package com.zalmelia.task;

import com.zalmelia.task.AppTask.BangAsyncTask;
import com.zalmelia.task.AppTask.ITask;
import com.zalmelia.task.AppTask.ITimerProcessor;
import com.zalmelia.task.AppTask.TaskMode;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 任务触发器 - 用来驱动定时执行
 */
public class TaskTrigger implements ITimerProcessor {
	private ExecutorService cachedThreadPool = Executors.newFixedThreadPool(1);
	
	private TaskCenter taskCenter = new TaskCenter();
	private boolean isStarted = false;

	@Override
	public void process() {
		//调用定时执行方法
		doTrigger();
	}
	
	/**
	 * 执行定时任务
	 */
	public void doTrigger(){
		while(!taskCenter.isEmpty()){
			final ITask task = taskCenter.get();
			if(task!=null){
				cachedThreadPool.execute(new Runnable() {
					@Override
					public void run() {
						//执行任务
						task.doCallback(task.doTask());
					}
				});
			}
		}
	}
	
	
	/**
	 * 执行任务
	 * @param task
	 * @return
	 */
	public boolean trigger(ITask task){
		// A uiasync task must be a BangAsyncTask because of the cast below; this branch returns
		// false even though the task was started.
		if(task.getExecuteMode() == TaskMode.uiasync){
			//在UI执行异步任务
			BangAsyncTask bangAsyncTask = (BangAsyncTask)task;
			bangAsyncTask.execute();
		}else if(task.getExecuteMode() == TaskMode.bgTask){
			//放入后台任务队列
			if(taskCenter!=null){
				taskCenter.put(task);
				return true;
			}
		}
		return false;
	}

	public boolean isStarted() {
		return isStarted;
	}
}
