/*
 * Static in-memory FIFO queue of clip tasks, each holding a device UID and a start and end time in
 * milliseconds, which ShareTaskService works through. Tasks are added at the tail. getTask reads
 * the head without removing it, and removeTask deletes a task by matching its random id once the
 * task is done.
 */
package com.sylato.service;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CutTaskManager {
    private static List<CutTask> tasks = new ArrayList<CutTask>();

    /**
     * 添加任务到队列
     */
    public static void addTask(CutTask task) {
        // Appends at the tail; getTask serves tasks in the order they were added.
        tasks.add(task);
    }

    /**
     * 任务完成移除任务
     */
    public static void removeTask(CutTask task) {
        // Removes the first entry whose id equals the given task's id; nothing happens if there is
        // none.
        tasks.remove(task);
    }

    /**
     * 取任务
     * 在服务启动前通过判断是否有任务，有任务才启动服务
     * 开始录像前必要要先判断是否有任务
     */
    public static CutTask getTask() {
        // Peeks at the head; returns null on an empty queue rather than throwing.
        return tasks.size() > 0 ? tasks.get(0) : null;
    }

    /**
     * 判断是否有任务
     */
    public static boolean hasTask() {
        return !(tasks.size() == 0);
    }

    /**
     * 判断任务是否为空
     */
    public static boolean isEmpty() {
        return tasks.size() == 0;
    }

    /**
     * 任务实体
     *
     */
    public static class CutTask {
        /**
         * A fresh random id per instance; equals and hashCode use only this id, so two tasks with
         * the same UID and times are still distinct.
         */
        public String id = UUID.randomUUID().toString();
        public long startTime;
        public long endTime;
        public String UID;//设备UID

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((id == null) ? 0 : id.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            CutTask other = (CutTask) obj;
            if (id == null) {
                if (other.id != null) {
                    return false;
                }
            } else if (!id.equals(other.id)) {
                return false;
            }
            return true;
        }



    }
}
