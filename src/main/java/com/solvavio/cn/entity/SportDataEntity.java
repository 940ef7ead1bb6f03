/*
 * Serializable record of one day's activity. It holds day totals plus separate walking and running
 * breakdowns of steps, distance and calories. Every field is a primitive set independently, so any
 * consistency between totals and breakdowns is up to the code that fills it.
 */
package com.solvavio.cn.entity;

import java.io.Serializable;

/**
 * 一天的运动数据；距离单位为米
 */
public class SportDataEntity implements Serializable {

    /**
     * A single timestamp stands for the day, and this class does not round it to the start of the
     * day.
     */
    private long time;
    /**
     * The totals are independent of the breakdowns: setting walkSteps or runSteps never changes
     * steps, so steps need not equal walkSteps plus runSteps.
     */
    private int steps;
    private float distance;
    /**
     * Calories has no unit stated in this class, and it is a float like the distance fields.
     */
    private float calories;
    /**
     * The walk group and the run group below each repeat the steps, distance and calories trio for
     * one kind of movement.
     */
    private int walkSteps;
    private float walkDistance;
    private float walkCalories;
    private int runSteps;
    private float runDistance;
    private float runCalories;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getCalories() {
        return calories;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }

    public int getWalkSteps() {
        return walkSteps;
    }

    public void setWalkSteps(int walkSteps) {
        this.walkSteps = walkSteps;
    }

    public float getWalkDistance() {
        return walkDistance;
    }

    public void setWalkDistance(float walkDistance) {
        this.walkDistance = walkDistance;
    }

    public float getWalkCalories() {
        return walkCalories;
    }

    public void setWalkCalories(float walkCalories) {
        this.walkCalories = walkCalories;
    }

    public int getRunSteps() {
        return runSteps;
    }

    public void setRunSteps(int runSteps) {
        this.runSteps = runSteps;
    }

    public float getRunDistance() {
        return runDistance;
    }

    public void setRunDistance(float runDistance) {
        this.runDistance = runDistance;
    }

    public float getRunCalories() {
        return runCalories;
    }

    public void setRunCalories(float runCalories) {
        this.runCalories = runCalories;
    }
}
