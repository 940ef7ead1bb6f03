/*
 * Summary of one sleep period: start and end times plus deep and light durations, all as
 * millisecond longs. It is Serializable and holds only primitive fields, so default Java
 * serialization carries its whole state.
 */
package com.solvavio.cn.entity;

import java.io.Serializable;

/**
 * 一段睡眠；时间为毫秒
 */
public class SleepInfoEntity implements Serializable {

    private long sleepStartTime;
    private long sleepEndTime;
    /**
     * Deep and light durations are stored apart from start and end, and nothing here keeps their
     * sum equal to sleepEndTime minus sleepStartTime.
     */
    private long deepTime;
    private long lightTime;

    public long getSleepStartTime() {
        return sleepStartTime;
    }

    public void setSleepStartTime(long sleepStartTime) {
        this.sleepStartTime = sleepStartTime;
    }

    public long getSleepEndTime() {
        return sleepEndTime;
    }

    public void setSleepEndTime(long sleepEndTime) {
        this.sleepEndTime = sleepEndTime;
    }

    public long getDeepTime() {
        return deepTime;
    }

    public void setDeepTime(long deepTime) {
        this.deepTime = deepTime;
    }

    public long getLightTime() {
        return lightTime;
    }

    public void setLightTime(long lightTime) {
        this.lightTime = lightTime;
    }
}
