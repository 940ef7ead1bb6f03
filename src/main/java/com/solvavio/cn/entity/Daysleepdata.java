/*
 * Summary of one day's sleep between a start and an end timestamp, with deep and total sleep
 * amounts.
 */
package com.solvavio.cn.entity;

/**
 * 一天的睡眠汇总；深睡、总睡眠单位为小时
 */
public class Daysleepdata {

    private long startTime;
    private long endTime;
    /**
     * Deep sleep is an int and holds only whole units, while total sleep is a double and can hold
     * fractions.
     */
    private int daydeepsleep;
    private double daywholesleep;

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

    public int getDaydeepsleep() {
        return daydeepsleep;
    }

    public void setDaydeepsleep(int daydeepsleep) {
        this.daydeepsleep = daydeepsleep;
    }

    public double getDaywholesleep() {
        return daywholesleep;
    }

    public void setDaywholesleep(double daywholesleep) {
        this.daywholesleep = daywholesleep;
    }
}
