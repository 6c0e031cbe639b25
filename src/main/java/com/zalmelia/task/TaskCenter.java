/*
 * Holds background tasks in first-in, first-out order. put rejects a null task by returning false,
 * and get removes and returns the oldest task, or null when the queue is empty. The concurrent
 * queue lets different threads put and get.
 */
package com.zalmelia.task;

import com.zalmelia.task.AppTask.ITask;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TaskCenter {
    private Queue<ITask> taskQueue = new ConcurrentLinkedQueue<ITask>();

    /**
     * 放入任务队列
     *
     * @param task
     * @return
     */
    public boolean put(ITask task) {
        if (task != null) {
            taskQueue.offer(task);
            return true;
        }
        return false;
    }

    /**
     * 获取下一个任务
     *
     * @return
     */
    public ITask get() {
        return taskQueue.poll();
    }

    public boolean isEmpty() {
        return taskQueue.isEmpty();
    }

}
