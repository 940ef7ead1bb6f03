/*
 * Mutable holder for one segment of a night's sleep, written through setters and read back through
 * the two time getters.
 */
package com.solvavio.cn.entity;

/**
 * 睡眠中的一个片段；sleepType 1：活动（醒），2：深睡
 */
public class SleepDetailData {

    private long startTime;
    private long endTime;
    /**
     * Type code set through setSleepType, using the values listed in the class comment.
     */
    private int sleepType;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setSleepType(int sleepType) {
        this.sleepType = sleepType;
    }
}
