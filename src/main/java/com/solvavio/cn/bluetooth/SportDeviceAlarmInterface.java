package com.solvavio.cn.bluetooth;

import com.solvavio.cn.entity.SetAlarmEntity;

import java.util.List;

/**
 * 设置运动手环闹钟
 *
 */

public interface SportDeviceAlarmInterface {
    //读取手环闹钟
    void getAllAlarm(List<SetAlarmEntity> alarmList);
    //设置响铃是否成功
    void setAlarmNoticeResult(boolean isSet);
}
