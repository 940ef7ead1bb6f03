/*
 * Mirrors Steps field for field (count, type code, start and end as longs). A record converts
 * either way by copying each getter into the matching setter.
 */
package com.solvavio.cn.entity;

/**
 * 数据库中的一条同步记录（列：steps, stepsType, startTime, endTime）
 */
public class SyncDataEntity {

    private int steps;
    /**
     * The field is stepType while the table column is stepsType, so any row mapping must pair
     * these two names explicitly.
     */
    private int stepType;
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
