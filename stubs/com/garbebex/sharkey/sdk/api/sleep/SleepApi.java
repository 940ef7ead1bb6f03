/* Stand-in for the Sharkey wristband SDK (com.garbebex.sharkey, not on Maven Central): the sleep analysis. */
package com.garbebex.sharkey.sdk.api.sleep;

import com.garbebex.sharkey.sdk.api.sleep.bean.SleepDataBean;
import com.garbebex.sharkey.sdk.api.sleep.bean.SleepDetailBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 睡眠分析：原始数据每字节为5分钟的活动等级（0深睡，1浅睡，2及以上清醒），
 * 连续的深睡/浅睡时段为一段睡眠
 */
public class SleepApi {

    public static final int SLOT_MINUTES = 5;

    public SleepDataBean analysisSleepData(SleepDataBean bean) {
        SleepDataBean result = new SleepDataBean();
        result.setRes(bean.getRes());
        result.setStartMinutes(bean.getStartMinutes());
        result.setRawData(bean.getRawData());
        byte[] raw = bean.getRawData();
        if (bean.getRes() != 0 || raw == null || bean.getStartMinutes() == null) {
            return result;
        }
        long start = bean.getStartMinutes().getTime();
        long slot = SLOT_MINUTES * 60 * 1000L;
        List<SleepDetailBean> list = new ArrayList<>();
        SleepDetailBean cur = null;
        int deepTotal = 0;
        int lightTotal = 0;
        for (int i = 0; i <= raw.length; i++) {
            int level = i < raw.length ? raw[i] & 0xFF : 2;
            if (level <= 1) {
                if (cur == null) {
                    cur = new SleepDetailBean();
                    cur.setSleepStartMinutes(new Date(start + i * slot));
                }
                if (level == 0) {
                    cur.setDeep(cur.getDeep() + SLOT_MINUTES);
                } else {
                    cur.setLight(cur.getLight() + SLOT_MINUTES);
                }
            } else if (cur != null) {
                cur.setSleepEndMinutes(new Date(start + i * slot));
                deepTotal += cur.getDeep();
                lightTotal += cur.getLight();
                list.add(cur);
                cur = null;
            }
        }
        result.setDetailList(list);
        result.setSleep_time_deep(deepTotal);
        result.setSleep_time_light(lightTotal);
        result.setSleep_time_total(deepTotal + lightTotal);
        return result;
    }
}
