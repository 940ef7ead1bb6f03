/*
 * Holds a sleep analysis result: a time range, minutes of deep sleep, sleep and walking, a list of
 * detail records and a list of per-slot records. fixTimeData turns the slot list into one sorted
 * by index that covers every index from 0 to a maximum, so callers can walk it slot by slot.
 */
package com.solvavio.cn.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 睡眠分析结果（FastFoxSleepData）：整段睡眠或按时间段（timeData）统计
 */
public class SleepData {

    public static final int DATA_SLEEP = 1;

    private int dataType;
    private long startTime;
    private long endTime;
    private String timeSpan;
    private boolean now;
    private int deepMinutes;
    private int sleepMinutes;
    private int walkMinutes;
    /**
     * Both lists start empty, and only fixTimeData replaces one, always with a non-null list, so
     * the getters never return null.
     */
    private List<SleepDetailData> detailData = new ArrayList<>();
    private List<SleepTimeData> timeData = new ArrayList<>();

    public void setDataType(int dataType) {
        this.dataType = dataType;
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

    public void setTimeSpan(String timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void setNow(boolean now) {
        this.now = now;
    }

    public int getDeepMinutes() {
        return deepMinutes;
    }

    public void setDeepMinutes(int deepMinutes) {
        this.deepMinutes = deepMinutes;
    }

    public int getSleepMinutes() {
        return sleepMinutes;
    }

    public void setSleepMinutes(int sleepMinutes) {
        this.sleepMinutes = sleepMinutes;
    }

    public int getWalkMinutes() {
        return walkMinutes;
    }

    public void setWalkMinutes(int walkMinutes) {
        this.walkMinutes = walkMinutes;
    }

    public List<SleepDetailData> getDetailData() {
        return detailData;
    }

    public List<SleepTimeData> getTimeData() {
        return timeData;
    }

    /**
     * 补齐0..maxTimeIndex中缺少的时间段（空数据），去掉超出的，按时间段排序
     */
    public void fixTimeData(int maxTimeIndex) {
        List<SleepTimeData> fixed = new ArrayList<>();
        for (SleepTimeData d : timeData) {
            // Slots past maxTimeIndex are dropped, and the entries kept, duplicates included, are
            // left unchanged.
            if (d.getTimeIndex() <= maxTimeIndex) {
                fixed.add(d);
            }
        }
        // Example: maxTimeIndex 3 with slots 1 and 5 keeps 1, drops 5 and adds empty slots 0, 2
        // and 3.
        for (int i = 0; i <= maxTimeIndex; i++) {
            boolean found = false;
            for (SleepTimeData d : fixed) {
                if ((int) d.getTimeIndex() == i) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                SleepTimeData empty = new SleepTimeData();
                // A filler entry sets only the index, and its other fields keep the SleepTimeData
                // defaults.
                empty.setTimeIndex(i);
                fixed.add(empty);
            }
        }
        Collections.sort(fixed, new Comparator<SleepTimeData>() {
            @Override
            public int compare(SleepTimeData a, SleepTimeData b) {
                return Double.compare(a.getTimeIndex(), b.getTimeIndex());
            }
        });
        // The list is replaced rather than changed in place, so a list obtained earlier from
        // getTimeData keeps the old contents.
        timeData = fixed;
    }
}
