/* Stand-in for the Fendaza wristband SDK (com.fendaza.library, not on Maven Central): a day's sport totals. */
package com.fendaza.library;

/**
 * 一天的运动汇总：步数、时长（秒）、距离（米）、卡路里；timestamp为当天0点（秒）
 */
public class DaySportsData {

    public int totalSteps;
    public int totalTime;
    public int totalDistance;
    public int totalCalories;

    public int walkSteps;
    public int walkTime;
    public int walkDistance;
    public int walkCalories;

    public int runSteps;
    public int runTime;
    public int runDistance;
    public int runCalories;

    public long timestamp;
}
