/*
 * Has no fields, so its type alone tells subscribers that a task's state changed.
 */
package com.obvotix.egghome.ui.event;

/**
 * @Intro: 任务状态改变
 */
public class TaskStateChanggeEvent {
    public TaskStateChanggeEvent() {

    }
}
