/* Stand-in for the Sharkey wristband SDK (com.garbebex.sharkey, not on Maven Central): distance and calories. */
package com.garbebex.sharkey.sdk.api.pedo.bean;

/**
 * 由步数算出的运动量：距离单位公里，热量单位千卡
 */
public class SportsRes {

    private float distance;
    private float distanceWalk;
    private float distanceRun;
    private float kCal;
    private float kCalWalk;
    private float kCalRun;

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getDistanceWalk() {
        return distanceWalk;
    }

    public void setDistanceWalk(float distanceWalk) {
        this.distanceWalk = distanceWalk;
    }

    public float getDistanceRun() {
        return distanceRun;
    }

    public void setDistanceRun(float distanceRun) {
        this.distanceRun = distanceRun;
    }

    public float getkCal() {
        return kCal;
    }

    public void setkCal(float kCal) {
        this.kCal = kCal;
    }

    public float getkCalWalk() {
        return kCalWalk;
    }

    public void setkCalWalk(float kCalWalk) {
        this.kCalWalk = kCalWalk;
    }

    public float getkCalRun() {
        return kCalRun;
    }

    public void setkCalRun(float kCalRun) {
        this.kCalRun = kCalRun;
    }
}
