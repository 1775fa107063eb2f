/*
 * Holds three lists of TaskData, grouped as times, newbie and everyday, and exposes each through a
 * plain getter and setter with no copying or null checks.
 */
package com.obvotix.egghome.api.response.task;

import com.obvotix.egghome.bean.TaskData;

import java.util.List;

public class TaskInfoResp {
    /**
     * Each list stays null until its setter runs, and getters hand back the stored reference, so a
     * caller's changes to it show here.
     */
    private List<TaskData> times;
    private List<TaskData> newbie;
    private List<TaskData> everyday;

    public List<TaskData> getTimes() {
        return times;
    }

    public void setTimes(List<TaskData> times) {
        this.times = times;
    }

    public List<TaskData> getNewbie() {
        return newbie;
    }

    public void setNewbie(List<TaskData> newbie) {
        this.newbie = newbie;
    }

    public List<TaskData> getEveryday() {
        return everyday;
    }

    public void setEveryday(List<TaskData> everyday) {
        this.everyday = everyday;
    }
}
