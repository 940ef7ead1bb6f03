/* Stand-in for the Sharkey wristband SDK (com.garbebex.sharkey, not on Maven Central): an alarm. */
package com.garbebex.sharkey.sdk.api.comm.bean;

/**
 * 一个闹钟；enabled 1开0关，repeatMode第0…6位为周一…周日
 */
public class AlarmBean {

    private int enabled;
    private int hours;
    private int minutes;
    private byte repeatMode;

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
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

    public byte getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(byte repeatMode) {
        this.repeatMode = repeatMode;
    }
}
