/* Stand-in for the Sharkey wristband SDK (com.garbebex.sharkey, not on Maven Central): one stretch of sleep. */
package com.garbebex.sharkey.sdk.api.sleep.bean;

import java.util.Date;

/**
 * 一段睡眠：起止时间，深睡、浅睡分钟数
 */
public class SleepDetailBean {

    private Date sleepStartMinutes;
    private Date sleepEndMinutes;
    private int deep;
    private int light;

    public Date getSleepStartMinutes() {
        return sleepStartMinutes;
    }

    public void setSleepStartMinutes(Date sleepStartMinutes) {
        this.sleepStartMinutes = sleepStartMinutes;
    }

    public Date getSleepEndMinutes() {
        return sleepEndMinutes;
    }

    public void setSleepEndMinutes(Date sleepEndMinutes) {
        this.sleepEndMinutes = sleepEndMinutes;
    }

    public int getDeep() {
        return deep;
    }

    public void setDeep(int deep) {
        this.deep = deep;
    }

    public int getLight() {
        return light;
    }

    public void setLight(int light) {
        this.light = light;
    }

    @Override
    public String toString() {
        return "SleepDetailBean [sleepStartMinutes=" + sleepStartMinutes + ", sleepEndMinutes="
                + sleepEndMinutes + ", deep=" + deep + ", light=" + light + "]";
    }
}
