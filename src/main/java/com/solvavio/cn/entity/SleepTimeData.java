/*
 * Holds one sleep record: a time index stored as a double, plus total sleep minutes and deep sleep
 * minutes, read and written only through getters and setters.
 */
package com.solvavio.cn.entity;

public class SleepTimeData {

    private double timeIndex;//日期信息
    private int sleepMinutes;//每次睡眠分钟数
    private int deepSleepMinutes;//每次深睡时长

    /**
     * Leaves every field at zero until the setters fill it in.
     */
    public SleepTimeData() {
    }


    public double getTimeIndex() {
        return timeIndex;
    }

    public void setTimeIndex(double timeIndex) {
        this.timeIndex = timeIndex;
    }

    public int getSleepMinutes() {
        return sleepMinutes;
    }

    public void setSleepMinutes(int sleepMinutes) {
        this.sleepMinutes = sleepMinutes;
    }

    public int getDeepSleepMinutes() {
        return deepSleepMinutes;
    }

    public void setDeepSleepMinutes(int deepSleepMinutes) {
        this.deepSleepMinutes = deepSleepMinutes;
    }
}
