/*
 * Works out one night's sleep from the current device's step records and returns it as a
 * Daysleepdata in hours. It reads the records between 20:00 of the previous day and 11:00 of the
 * given day from a SQLite table named after the device MAC. It then walks them in the order the
 * query returns them through a set of flags for started, interrupted, resumed and finished sleep,
 * collecting totals and detail segments in a SleepData. checkSleepStart decides which record opens
 * or resumes a sleep. getDeepSleepMinutes stops deep-sleep segments that overlap earlier ones from
 * being counted twice.
 */
package com.solvavio.cn.util;

import android.content.Context;

import com.solvavio.cn.entity.Daysleepdata;
import com.solvavio.cn.entity.SleepData;
import com.solvavio.cn.entity.SleepDetailData;
import com.solvavio.cn.entity.SleepTimeData;
import com.solvavio.cn.entity.Steps;
import com.solvavio.cn.util.sql.SqliteDataBaseManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Stateless helper; all members are static and parseforsleepdata may be called repeatedly, since
 * each call builds its own SleepData.
 */
public class FastFoxSleepData {
    public static final int SLEEP_START_HOUR = 20;// 睡眠开始小时
    public static final int SLEEP_END_HOUR = 11;// 睡眠结束小时
    /**
     * Passed unchanged into each SleepData as its time span.
     */
    private static String timeSpan = "day";
    /**
     * Built once during class initialisation, so Comm.CURRENT_DEVICE must already be set before
     * this class is first touched; a later device change does not update the table name.
     */
    private static String table = Comm.DATABASE_NAME + Comm.CURRENT_DEVICE.getMac().replace(":", "");

    /**
     * Returns an empty Daysleepdata when no sleep is found, with only the hour totals set to zero
     * and no start or end time.
     */
    public static Daysleepdata parseforsleepdata(Context context, long caltime) throws ParseException {
        Daysleepdata daysleepdata = new Daysleepdata();

        Calendar cal = Calendar.getInstance();
        Date now = new Date();
        cal.setTime(new Date(caltime));
        double wholesleep = 0;
        // Window start is 20:00 on the day before caltime; for a caltime on day D this gives D-1
        // 20:00.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE) - 1, SLEEP_START_HOUR, 0, 0);
        long startTime = cal.getTimeInMillis();

        // Moves the already-shifted date forward one day, so the window ends at 11:00 on day D
        // itself, 15 hours after the start.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE) + 1, SLEEP_END_HOUR, 0, 0);
        long endTime = cal.getTimeInMillis();
        // Upper bound for section indexes; while the window is still open it drops to the current
        // local hour.
        int maxTimeIndex = 23;
        if (endTime > now.getTime()) {
            maxTimeIndex = now.getHours();
        }
        // Only records inside the 20:00–11:00 window come back, so the daytime skip below only
        // filters edge hours.
        List<Steps> stepList = SqliteDataBaseManager.getInstance(Comm.context, table).query(table, startTime, endTime);

        SleepData sleepData = new SleepData();
        // Chooses between one overall sleep written straight into sleepData (true) and per-section
        // SleepTimeData entries summed into sleepData (false).
        boolean useHour = true;
        int currentSectionIndex = 0;
        // 设置开始时间结束时间
        sleepData.setDataType(SleepData.DATA_SLEEP);
        sleepData.setStartTime(startTime);
        sleepData.setEndTime(endTime);
        sleepData.setTimeSpan(timeSpan);
        // Marks whether the window contains the current moment, e.g. a call at 03:00 for today's
        // night.
        if (now.getTime() >= startTime && now.getTime() <= endTime) {
            sleepData.setNow(true);
        } else {
            sleepData.setNow(false);
        }

        // Main state: sleepStarted means a sleep is open; sleepEnd means it was interrupted;
        // sleepContinue means it resumed after that interruption; sleepReallyEnd means the person
        // got up. Values prefixed tmp collect what happens after an interruption until it is known
        // whether the sleep resumes.
        boolean sleepStarted = false; // 睡眠期间开始（可能被打段）
        boolean sleepReallyEnd = false; // 睡眠是否已结束
        boolean sleepContinue = false; // 睡眠时间被发起打断后的保存

        boolean sleepEnd = false; // 睡眠期是否结束
        long sleepStartTime = 0; // 入睡时间
        long sleepEndTime = 0; // 睡眠结束时间
        int deepSleepMinutes = 0; // 深度睡眠时长
        int walkMinutes = 0; // 醒来时间
        int wakeupDataCnt = 0; // 防抖计数
        List<SleepDetailData> deepSleepArray = new ArrayList<>();

        List<SleepDetailData> tmpSleepArray = new ArrayList<>();
        int tmpDeepSleepMinutes = 0; // 深度睡眠时长
        int tmpWalkMinutes = 0; // 醒来时间
        long tmpSleepEndTime = 0; // 睡眠结束时间
        // Each record moves the state machine at most one step; every branch ends with continue or
        // falls through to the classification at the bottom.
        for (Steps s : stepList) {
            cal.setTime(new Date(s.getEndTime()));

            int hour = cal.get(Calendar.HOUR_OF_DAY);
            // Records ending between 11:00 and 19:59 are ignored, so only hours 20–23 and 0–10
            // reach the logic below.
            if (hour >= SLEEP_END_HOUR && hour < SLEEP_START_HOUR) {
                continue;
            }

            // Both halves of one night get the same index. For example, a record ending at 22:00
            // on day 9 gives 8 + 1 = 9, and one ending at 02:00 on day 10 gives 10 - 1 = 9.
            int idx = cal.get(Calendar.DATE) - 1;
            if (hour >= SLEEP_START_HOUR) {
                idx = idx + 1;
            }
            // Clamping keeps an index from the still-running night within the current hour, so it
            // never exceeds maxTimeIndex.
            if (idx > maxTimeIndex) {
                idx = maxTimeIndex;
            }

            if (!sleepStarted) {
                // 睡眠没开始
                // 1. 睡眠中断是当前时间段发生的则不在启动
                if (sleepEnd && idx == currentSectionIndex) {
                    // After a wake-up the section index still matches, so later records of that
                    // same night cannot open a second sleep.
                    continue;
                }
                // 2. 发现睡眠开始数据, 开始新的睡眠数据
                if (checkSleepStart(s)) {
                    // Opens a sleep that spans exactly this record and clears every counter,
                    // including anything left in the tmp fields.
                    sleepStarted = true;
                    sleepReallyEnd = false;
                    sleepContinue = false;
                    // 设置睡眠数据
                    sleepStartTime = s.getStartTime();
                    sleepEndTime = s.getEndTime();
                    deepSleepMinutes = 0;
                    walkMinutes = 0;
                    currentSectionIndex = idx;
                    sleepEnd = false;
                    wakeupDataCnt = 0;
                    tmpSleepArray.clear();
                    tmpDeepSleepMinutes = 0;
                    tmpWalkMinutes = 0;
                    tmpSleepEndTime = 0;
                    continue;
                }
                continue;
            }

            // 睡眠期间开启
            // 1. 切换时间段, 强行结束睡眠
            if (idx > currentSectionIndex) {
                // A record from a later night closes the open sleep. When it had resumed, the
                // resumed end time and tmp totals are used; otherwise the main ones are.
                if (useHour) {
                    sleepData.setStartTime(sleepStartTime);
                    if (sleepContinue) {
                        sleepData.setEndTime(tmpSleepEndTime);
                        sleepData.setDeepMinutes(deepSleepMinutes + tmpDeepSleepMinutes);
                        sleepData.setWalkMinutes(walkMinutes + tmpWalkMinutes);
                        // Rounds up to whole minutes. The cast narrows the millisecond span to int
                        // before the division, which fits the 15-hour window. For example, 90,001
                        // ms gives (90,001 + 59,999) / 60,000 = 2.
                        sleepData.setSleepMinutes((int) (tmpSleepEndTime - sleepStartTime + 60000 - 1) / 60000);
                        sleepData.getDetailData().addAll(tmpSleepArray);
                    } else {
                        sleepData.setEndTime(sleepEndTime);
                        sleepData.setDeepMinutes(deepSleepMinutes);
                        sleepData.setWalkMinutes(walkMinutes);
                        sleepData.setSleepMinutes((int) (sleepEndTime - sleepStartTime + 60000 - 1) / 60000);
                    }
                } else {
                    // Per-section variant: sleep minutes here exclude walk minutes, and the
                    // section's figures are added to sleepData's running totals instead of
                    // replacing them.
                    SleepTimeData std = new SleepTimeData();
                    std.setTimeIndex(currentSectionIndex);
                    if (sleepContinue) {
                        std.setSleepMinutes((int) (tmpSleepEndTime - sleepStartTime + 60000 - 1) / 60000 -
                            walkMinutes - tmpWalkMinutes);
                        std.setDeepSleepMinutes(deepSleepMinutes + tmpDeepSleepMinutes);
                    } else {
                        std.setSleepMinutes(
                            (int) (sleepEndTime - sleepStartTime + 60000 - 1) / 60000 - walkMinutes);
                        std.setDeepSleepMinutes(deepSleepMinutes);
                    }
                    sleepData.getTimeData().add(std);
                    sleepData.setSleepMinutes(sleepData.getSleepMinutes() + std.getSleepMinutes());
                    sleepData.setDeepMinutes(sleepData.getDeepMinutes() + std.getDeepSleepMinutes());
                    sleepData.setWalkMinutes(sleepData.getWalkMinutes() + walkMinutes);
                }

                // The record that triggered the switch is dropped and not tested as a new sleep
                // start.
                sleepStarted = false;
                sleepReallyEnd = false;
                sleepContinue = false;
                // 设置睡眠数据
                sleepStartTime = 0;
                sleepEndTime = 0;
                deepSleepMinutes = 0;
                walkMinutes = 0;
                sleepEnd = false;
                wakeupDataCnt = 0;
                tmpSleepArray.clear();
                tmpDeepSleepMinutes = 0;
                tmpWalkMinutes = 0;
                tmpSleepEndTime = 0;

                continue;
            } else {
                // 2. 睡眠时间段正确 2.1 睡眠中断后又重起睡眠, 包括两个睡眠期间的步行和各种活动
                if (sleepEnd && !sleepReallyEnd && !sleepContinue) {
                    // Only the first qualifying start record after an interruption resumes the
                    // sleep. From here on end time and minutes go to the tmp fields, keyed off
                    // sleepContinue.
                    if (checkSleepStart(s)) {
                        sleepContinue = true;
                        sleepEnd = false;
                    }
                }

                // 睡眠被打断的情形:
                // 2.2 非步行活动超过40秒
                // 2.3 步行超过10分钟且步频较高
                // 2.4 连续5次以上干扰
                if (s.getStepType() != 1 && s.getStepType() != 2 &&
                    s.getEndTime() - s.getStartTime() > 40 * 1000 ||
                    (s.getStepType() == 1 || s.getStepType() == 2) &&
                    s.getEndTime() - s.getStartTime() > 600 * 1000 &&
                    s.getSteps() * 60 * 1000 / (s.getEndTime() - s.getStartTime()) > 2 ||
                    wakeupDataCnt >= 5) {
                    // 晚上(20点到1点)的打断视为未入睡, 重新检测
                    if (hour <= 23 && hour >= SLEEP_START_HOUR || hour < 1) {
                        // Reached when the record counts as an interruption. By precedence the
                        // test is: type other than 1 and 2 lasting over 40 s; or type 1/2 lasting
                        // over 10 min at more than 2 steps per minute, e.g. 1200 steps in 601 s
                        // gives 119; or 5 or more interference records in a row. Between 20:00 and
                        // 00:59 (hour <= 23 always holds) the sleep is thrown away entirely, as if
                        // it never began.
                        sleepStarted = false;
                        sleepReallyEnd = false;
                        sleepContinue = false;
                        sleepStartTime = 0;
                        sleepEndTime = 0;
                        deepSleepMinutes = 0;
                        walkMinutes = 0;
                        sleepEnd = false;
                        wakeupDataCnt = 0;
                        tmpSleepArray.clear();
                        tmpDeepSleepMinutes = 0;
                        tmpWalkMinutes = 0;
                        tmpSleepEndTime = 0;
                        continue;
                    }

                    // 早上8点以后, 或4点以后非步行活动超过200步, 视为起床
                    if (hour >= 8 && hour <= SLEEP_END_HOUR ||
                        (s.getStepType() != 1 && s.getStepType() != 2 &&
                        s.getSteps() > 200 && hour > 4)) {
                        // Treated as getting up when the hour is 8 or later (hour 11 never
                        // arrives), or a type other than 1 and 2 has over 200 steps from 05:00 on.
                        // The sleep ends where this record starts, unless an earlier interruption
                        // already fixed the end.
                        if (sleepContinue) {
                            tmpSleepEndTime = s.getStartTime();
                        } else if (!sleepEnd) {
                            sleepEndTime = s.getStartTime();
                        }

                        // Same flush as for a section switch, using the wake-up end time just set.
                        if (useHour) {
                            sleepData.setStartTime(sleepStartTime);
                            if (sleepContinue) {
                                sleepData.setEndTime(tmpSleepEndTime);
                                sleepData.setDeepMinutes(deepSleepMinutes + tmpDeepSleepMinutes);
                                sleepData.setWalkMinutes(walkMinutes + tmpWalkMinutes);
                                sleepData.setSleepMinutes((int) (tmpSleepEndTime - sleepStartTime + 60000 - 1) / 60000);
                                sleepData.getDetailData().addAll(tmpSleepArray);
                            } else {
                                sleepData.setEndTime(sleepEndTime);
                                sleepData.setDeepMinutes(deepSleepMinutes);
                                sleepData.setWalkMinutes(walkMinutes);
                                sleepData.setSleepMinutes((int) (sleepEndTime - sleepStartTime + 60000 - 1) / 60000);
                            }
                        } else {
                            SleepTimeData std = new SleepTimeData();
                            std.setTimeIndex(currentSectionIndex);
                            if (sleepContinue) {
                                std.setSleepMinutes(
                                    (int) (tmpSleepEndTime - sleepStartTime + 60000 - 1) / 60000 - walkMinutes -
                                        tmpWalkMinutes);
                                std.setDeepSleepMinutes(deepSleepMinutes + tmpDeepSleepMinutes);
                            } else {
                                std.setSleepMinutes(
                                    (int) (sleepEndTime - sleepStartTime + 60000 - 1) / 60000 - walkMinutes);
                                std.setDeepSleepMinutes(deepSleepMinutes);
                            }
                            sleepData.getTimeData().add(std);
                            sleepData.setSleepMinutes(sleepData.getSleepMinutes() + std.getSleepMinutes());
                            sleepData.setDeepMinutes(sleepData.getDeepMinutes() + std.getDeepSleepMinutes());
                            sleepData.setWalkMinutes(sleepData.getWalkMinutes() + walkMinutes);
                        }

                        // sleepReallyEnd and sleepEnd both stay true with the current section
                        // index, which is what blocks a restart in the same night at the top of
                        // the loop.
                        sleepStarted = false;
                        sleepReallyEnd = true;
                        sleepContinue = false;
                        sleepStartTime = 0;
                        sleepEndTime = 0;
                        deepSleepMinutes = 0;
                        walkMinutes = 0;
                        sleepEnd = true;
                        wakeupDataCnt = 0;
                        tmpSleepArray.clear();
                        tmpDeepSleepMinutes = 0;
                        tmpWalkMinutes = 0;
                        tmpSleepEndTime = 0;
                        continue;
                    }

                    // A night-time interruption: the sleep stays open but provisionally ends where
                    // this record starts. If it never resumes, that time becomes the final end.
                    if (!sleepEnd) {
                        sleepEndTime = s.getStartTime();
                        tmpSleepEndTime = sleepEndTime;
                    }

                    // 保存睡眠状态
                    if (s.getStepType() != 1 && s.getStepType() != 2) {
                        SleepDetailData sdd = new SleepDetailData();
                        sdd.setStartTime(s.getStartTime());
                        sdd.setEndTime(s.getEndTime());
                        sdd.setSleepType(1);
                        tmpSleepArray.add(sdd);
                        tmpWalkMinutes += (s.getEndTime() - s.getStartTime() + 60000 - 1) / 60000;

                    }

                    // Enters the interrupted state with the tmp accumulators emptied, so a later
                    // resume counts only records after this one. Note that tmpSleepEndTime is
                    // kept.
                    sleepReallyEnd = false;
                    sleepContinue = false;
                    sleepEnd = true;
                    wakeupDataCnt = 0;
                    tmpSleepArray.clear();
                    tmpDeepSleepMinutes = 0;
                    tmpWalkMinutes = 0;
                    continue;
                }
            }

            if (sleepEnd && sleepReallyEnd && currentSectionIndex == idx) {
                // 睡眠已结束的同一时间段内不再记录
                continue;
            }

            // 暂时使用数据中低于1步每秒为睡眠, 检验的是原始数据
            // 防抖动记录
            if (s.getStepType() != 1 && s.getStepType() != 2) {
                // Non-walking records during sleep count as awake time and toward the
                // five-in-a-row interference limit.
                wakeupDataCnt++;
                SleepDetailData sdd = new SleepDetailData();
                sdd.setStartTime(s.getStartTime());
                sdd.setEndTime(s.getEndTime());
                sdd.setSleepType(1);
                if (sleepEnd) {
                    tmpSleepArray.add(sdd);
                    tmpWalkMinutes += (s.getEndTime() - s.getStartTime() + 60000 - 1) / 60000;
                } else {
                    sleepData.getDetailData().add(sdd);
                    walkMinutes += (s.getEndTime() - s.getStartTime() + 60000 - 1) / 60000;
                }
            } else {
                // 5秒以上且步频较高, 或没有步数, 认定为干扰
                if ((s.getEndTime() - s.getStartTime() > 5 * 1000) &&
                    s.getSteps() * 60 * 1000 / (s.getEndTime() - s.getStartTime()) > 1 ||
                    s.getSteps() == 0) {
                    // Interference means over 5 s at more than 1 step per minute, or a record with
                    // no steps at all. Integer division matters: 3 steps over 120 s gives 3 ×
                    // 60,000 / 120,000 = 1, which is not over 1.
                    wakeupDataCnt++;
                } else if ((s.getEndTime() - s.getStartTime() > 20 * 60 * 1000) &&
                    s.getSteps() * 25 * 60 * 1000 / (s.getEndTime() - s.getStartTime()) <= 2) {
                    // 20分钟以上且每25分钟不超过2步视为深睡眠
                    wakeupDataCnt = 0;
                    // Deep sleep means over 20 minutes with at most 2 steps per 25 minutes; e.g. 2
                    // steps in 25 minutes gives 2 × 1,500,000 / 1,500,000 = 2. It also resets the
                    // interference count.
                    SleepDetailData sdd = new SleepDetailData();
                    sdd.setStartTime(s.getStartTime());
                    sdd.setEndTime(s.getEndTime());
                    sdd.setSleepType(2);
                    if (sleepEnd) {
                        tmpSleepArray.add(sdd);
                        // Only minutes not already covered by an earlier deep segment are added,
                        // so overlapping records are not counted twice.
                        tmpDeepSleepMinutes += getDeepSleepMinutes(deepSleepArray, sdd);
                    } else {
                        // 有深度睡眠
                        sleepData.getDetailData().add(sdd);
                        deepSleepMinutes += getDeepSleepMinutes(deepSleepArray, sdd);
                    }
                    // deepSleepArray is never cleared inside the call, so overlap checks also
                    // reach segments from sleeps that were discarded or closed earlier.
                    deepSleepArray.add(sdd);
                } else {
                    // 低幅度无效
                    wakeupDataCnt = 0;
                }
            }

            // Extends the end time of whichever phase is active: the main sleep, or the
            // interrupted or resumed part.
            if (!sleepEnd && !sleepContinue) {
                sleepEndTime = s.getEndTime();
            } else {
                tmpSleepEndTime = s.getEndTime();
            }
        }

        // A sleep still open when the records run out is flushed here. This includes one
        // interrupted at night that never resumed, which ends at the interruption.
        if (sleepStarted) {
            if (useHour) {
                if (sleepContinue) {
                    sleepData.setStartTime(sleepStartTime);
                    sleepData.setEndTime(tmpSleepEndTime);
                    sleepData.setDeepMinutes(deepSleepMinutes + tmpDeepSleepMinutes);
                    sleepData.setWalkMinutes(walkMinutes + tmpWalkMinutes);
                    sleepData.setSleepMinutes(
                        (int) (tmpSleepEndTime - sleepStartTime + 60000 - 1) / 60000);
                    sleepData.getDetailData().addAll(tmpSleepArray);
                } else {
                    sleepData.setStartTime(sleepStartTime);
                    sleepData.setEndTime(sleepEndTime);
                    sleepData.setDeepMinutes(deepSleepMinutes);
                    sleepData.setWalkMinutes(walkMinutes);
                    sleepData.setSleepMinutes((int) (sleepEndTime - sleepStartTime + 60000 - 1) / 60000);
                }
            } else {
                SleepTimeData std = new SleepTimeData();
                std.setTimeIndex(currentSectionIndex);
                if (sleepContinue) {
                    std.setSleepMinutes((int) (tmpSleepEndTime - sleepStartTime + 60000 - 1) / 60000 -
                        walkMinutes - tmpWalkMinutes);
                    std.setDeepSleepMinutes(deepSleepMinutes + tmpDeepSleepMinutes);
                } else {
                    std.setSleepMinutes((int) (sleepEndTime - sleepStartTime + 60000 - 1) / 60000 - walkMinutes);
                    std.setDeepSleepMinutes(deepSleepMinutes);
                }

                sleepData.getTimeData().add(std);
                sleepData.setSleepMinutes(sleepData.getSleepMinutes() + std.getSleepMinutes());
                sleepData.setDeepMinutes(sleepData.getDeepMinutes() + std.getDeepSleepMinutes());
                sleepData.setWalkMinutes(sleepData.getWalkMinutes() + walkMinutes);
            }
        }

        // Only the per-section mode needs its time entries completed up to maxTimeIndex.
        if (!useHour) {
            // 处理时间段并保留完整度
            sleepData.fixTimeData(maxTimeIndex);
        }

        // 当日总睡眠
        wholesleep = (sleepData.getSleepMinutes() - sleepData.getWalkMinutes()) / 60.0;
        // Whole sleep in hours is total minutes minus walk minutes, e.g. (420 - 30) / 60.0 = 6.5;
        // deep sleep is likewise divided by 60.
        daysleepdata.setDaydeepsleep(sleepData.getDeepMinutes() / 60);
        daysleepdata.setDaywholesleep(wholesleep);
        // 有睡眠时记下入睡与醒来时间
        if (sleepData.getSleepMinutes() > 0) {
            // Start and end are copied only when some sleep was found, so a night with none keeps
            // Daysleepdata's default times.
            daysleepdata.setStartTime(sleepData.getStartTime());
            daysleepdata.setEndTime(sleepData.getEndTime());
        }
        return daysleepdata;
    }

    // 检查睡眠开始的数据(10分钟以上2小时以内, 每10分钟少于5步)
    private static boolean checkSleepStart(Steps s) {
        // Only step types 1 and 2 can start a sleep; any other type returns false.
        boolean eff = false;
        if (s.getStepType() == 1 || s.getStepType() == 2) {
            if (s.getEndTime() - s.getStartTime() >= 10 * 60 * 1000) {
                if (s.getSteps() == 0) {
                    eff = false;
                } else if (s.getSteps() * 10L * 60L * 1000L / (s.getEndTime() - s.getStartTime()) < 5) {
                    eff = true;
                }
            }
            // 持续时间不能达到2个小时
            if ((s.getEndTime() - s.getStartTime()) / (3600 * 1000) >= 2) {
                // Whole hours by integer division: 110 minutes gives 1 and is allowed, while 120
                // minutes gives 2 and is rejected even when its step rate passed.
                eff = false;
            }
        }
        return eff;
    }

    /**
     * Returns how many whole minutes of sdd are not covered by the first earlier segment in dsa
     * that overlaps it. Other overlapping segments after that one are not considered.
     */
    private static int getDeepSleepMinutes(List<SleepDetailData> dsa, SleepDetailData sdd) {
        long ts = 0;
        // With no earlier segments, the full length counts.
        if (dsa == null || dsa.size() == 0) {
            // 第一条数据, 使用完整时长
            ts = sdd.getEndTime() - sdd.getStartTime();
        } else {
            boolean found = false;
            for (SleepDetailData d : dsa) {
                // 1. 当前数据全包含在已有数据片内
                // 2. 已有数据片全包含在当前数据内
                // 3. 数据片与当前头部冲突
                // 4. 数据片与当前尾部冲突
                if (d.getStartTime() <= sdd.getStartTime() && d.getEndTime() >= sdd.getEndTime()) {
                    // 被包括了
                    ts = 0;
                    // New segment lies entirely inside an existing one, so it adds nothing.
                    found = true;
                    break;
                } else if (d.getStartTime() >= sdd.getStartTime() && d.getEndTime() <= sdd.getEndTime()) {
                    // 包含了
                    ts = (d.getStartTime() - sdd.getStartTime()) + (sdd.getEndTime() - d.getEndTime());
                    // Existing segment lies inside the new one, so only the two outer parts count.
                    // For example, existing 00:10–00:20 and new 00:00–00:40 give 10 + 20 = 30
                    // minutes.
                    found = true;
                    break;
                } else if (d.getStartTime() <= sdd.getStartTime() && d.getEndTime() >= sdd.getStartTime() &&
                    d.getEndTime() <= sdd.getEndTime()) {
                    // 头部被包括了
                    ts = (sdd.getEndTime() - d.getEndTime());
                    found = true;
                    break;
                } else if (d.getStartTime() >= sdd.getStartTime() && d.getStartTime() <= sdd.getEndTime() &&
                    d.getEndTime() >= sdd.getEndTime()) {
                    // 尾部被包括了
                    ts = (d.getStartTime() - sdd.getStartTime());
                    found = true;
                    break;
                }
            }

            // No overlap with any earlier segment, so the full length counts.
            if (!found) {
                ts = sdd.getEndTime() - sdd.getStartTime();
            }
        }

        if (ts < 0) {
            ts = 0;
        }
        // Truncates to whole minutes, unlike the round-up used for sleep and walk minutes; 59 s of
        // new deep sleep adds 0.
        return (int) (ts / (60 * 1000));
    }
}
