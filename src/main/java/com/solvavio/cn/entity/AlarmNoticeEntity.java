/*
 * One weekday entry of an alarm: a display name and whether the alarm rings on that day.
 * SetAlarmEntity reads the flag when it builds its repeat bits.
 */
package com.solvavio.cn.entity;

import java.io.Serializable;

/**
 * 闹钟的某一天（周一…周日）是否响铃
 */
public class AlarmNoticeEntity implements Serializable {

    private String name;
    private boolean alert;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAlert() {
        return alert;
    }

    public void setAlert(boolean alert) {
        this.alert = alert;
    }
}
