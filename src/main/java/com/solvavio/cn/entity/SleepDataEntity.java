/*
 * Serializable record of one night's sleep: start and end times, a total, deep and light
 * durations, and the list of SleepInfoEntity segments.
 */
package com.solvavio.cn.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一晚的睡眠数据；时间为毫秒，totalTime为分钟
 */
public class SleepDataEntity implements Serializable {

    private long startTime;
    private long endTime;
    /**
     * Nothing here derives the total from deep and light time or checks the values against each
     * other.
     */
    private int totalTime;
    private long deepTime;
    private long lightTime;
    /**
     * Starts null and is set only through setSleepInfos, so readers may get null.
     */
    private List<SleepInfoEntity> sleepInfos;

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

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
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

    public List<SleepInfoEntity> getSleepInfos() {
        return sleepInfos;
    }

    public void setSleepInfos(List<SleepInfoEntity> sleepInfos) {
        this.sleepInfos = sleepInfos;
    }
}
