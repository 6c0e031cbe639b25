/*
 * Single shared entry point that hands tasks to one TaskTrigger held for the app's lifetime; a
 * null task is ignored. process is called only for bgTask tasks, never for other modes.
 */
package com.zalmelia.im;

import com.zalmelia.task.AppTask.ITask;
import com.zalmelia.task.AppTask.TaskMode;
import com.zalmelia.task.TaskTrigger;

/**
 * 任务管理：把上传等任务交给 TaskTrigger 执行
 */
public class TaskManager {
    private static TaskManager instance;

    private TaskTrigger taskTrigger = new TaskTrigger();

    public static synchronized TaskManager instance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    private TaskManager() {
    }

    /**
     * uiasync tasks start right away as AsyncTasks; bgTask tasks are queued and the queue is
     * drained at once on the trigger's worker thread.
     */
    public void trigger(ITask task) {
        if (task == null) {
            return;
        }
        taskTrigger.trigger(task);
        if (task.getExecuteMode() == TaskMode.bgTask) {
            taskTrigger.process();
        }
    }
}
