/*
 * Callbacks through which the band provider delivers daily sport records, a night's sleep summary,
 * and the battery level on its handler's thread.
 */
package com.solvavio.cn.bluetooth;

import com.solvavio.cn.entity.SleepDataEntity;
import com.solvavio.cn.entity.SportDataEntity;

import java.util.List;

/**
 * 获取运动数据、睡眠数据
 *
 */

public interface SportSleepDataInterface {
    void getSportData(List<SportDataEntity> sportDatas);
    void getSleepData(SleepDataEntity sleepData);
    /**
     * 电量
     * @param battery 百分比
     */
    void getBattery(int battery);
}
