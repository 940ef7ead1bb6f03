/*
 * Alarm settings: a time, an on/off flag and one AlarmNoticeEntity per weekday. getRepeatMode
 * folds the weekday flags into a bit mask.
 */
package com.solvavio.cn.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 手环闹钟；list依次为周一…周日
 */
public class SetAlarmEntity implements Serializable {

    private int id;
    /**
     * hours and minutes are stored as given, with no range check.
     */
    private int hours;
    private int minutes;
    private boolean alert;
    private List<AlarmNoticeEntity> list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public boolean isAlert() {
        return alert;
    }

    public void setAlert(boolean alert) {
        this.alert = alert;
    }

    public void setList(List<AlarmNoticeEntity> list) {
        this.list = list;
    }

    /**
     * 重复模式：第j位为list中第j天（bit0=周一 … bit6=周日），闹钟关闭时为0
     */
    public int getRepeatMode() {
        int mode = 0;
        // A null list also gives 0.
        if (alert && list != null) {
            // Only the first seven entries count, and a shorter list leaves the remaining bits at
            // 0. Example: with the alarm on and Monday and Wednesday set, the mask is 1 | 4 = 5.
            for (int j = 0; j < list.size() && j < 7; j++) {
                if (list.get(j).isAlert()) {
                    mode |= 1 << j;
                }
            }
        }
        return mode;
    }
}
