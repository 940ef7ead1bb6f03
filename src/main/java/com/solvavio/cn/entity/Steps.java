/*
 * Plain record of one step-count interval as synced from the band: a count, a type code and the
 * start and end of the interval.
 */
package com.solvavio.cn.entity;

/**
 * 手环同步的一条计步记录；stepType 1：走路，2：跑步，其他为非步行活动；时间为毫秒
 */
public class Steps {

    private int steps;
    private int stepType;
    /**
     * Start and end bound the interval the count covers, and nothing checks that end is after
     * start.
     */
    private long startTime;
    private long endTime;

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getStepType() {
        return stepType;
    }

    public void setStepType(int stepType) {
        this.stepType = stepType;
    }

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
}
