/* Stand-in for the Sharkey wristband SDK (com.garbebex.sharkey, not on Maven Central): the band's everyday commands (battery, steps, sleep, alarms, reminders). */
package com.garbebex.sharkey.sdk.api.comm;

import com.garbebex.sharkey.sdk.api.comm.bean.AlarmBean;
import com.garbebex.sharkey.sdk.api.comm.bean.CmdRes;
import com.garbebex.sharkey.sdk.api.comm.bean.ElecQuantityRes;
import com.garbebex.sharkey.sdk.api.comm.bean.PedoData;
import com.garbebex.sharkey.sdk.api.comm.bean.PedoRes;
import com.garbebex.sharkey.sdk.api.conn.ConnApi;
import com.garbebex.sharkey.sdk.api.sleep.bean.SleepDataBean;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 手环常用命令：
 * <pre>
 * 0x24 电量 -> [格数0…4]
 * 0x25 校时 [年 2][月][日][时][分][秒] -> [结果]
 * 0x26 计步 [天数] -> 每天[类型][走路 4][跑步 4][总步数 4]，第一天为今天
 * 0x27 睡眠 -> [开始时间 4，秒][每5分钟一个字节：0深睡，1浅睡，2及以上清醒]
 * 0x28 闹钟 [个数] + 每个[开关][时][分][重复] -> [结果]
 * 0x29 来电提醒 [时间\0号码\0姓名，UTF-8] -> [结果]
 * 0x2A 短信提醒 [条数][位置][类型][内容，UTF-8] -> [结果]
 * </pre>
 */
public class CommApi {

    private static final int CMD_ELEC = 0x24;
    private static final int CMD_SET_TIME = 0x25;
    private static final int CMD_PEDO = 0x26;
    private static final int CMD_SLEEP = 0x27;
    private static final int CMD_ALARM = 0x28;
    private static final int CMD_CALL_REMIND = 0x29;
    private static final int CMD_SMS_REMIND = 0x2A;
    private static final long TIMEOUT = 5000;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final ConnApi conn;

    public CommApi(ConnApi conn) {
        this.conn = conn;
    }

    public ElecQuantityRes queryElecQuantity() {
        ElecQuantityRes res = new ElecQuantityRes();
        byte[] r = conn.request(CMD_ELEC, null, TIMEOUT);
        if (r == null || r.length == 0) {
            res.setRes(CmdRes.RES_TIMEOUT);
        } else {
            res.setElecQuantity(r[0] & 0xFF);
        }
        return res;
    }

    /** 把手机当前时间写入手环 */
    public CmdRes setTime() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        byte[] p = {(byte) (year >> 8), (byte) year, (byte) (c.get(Calendar.MONTH) + 1),
                (byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY),
                (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND)};
        return result(conn.request(CMD_SET_TIME, p, TIMEOUT));
    }

    /** 最近days天的计步数据 */
    public PedoRes getPedo(int days) {
        PedoRes res = new PedoRes();
        byte[] r = conn.request(CMD_PEDO, new byte[]{(byte) days}, TIMEOUT);
        if (r == null) {
            res.setRes(CmdRes.RES_TIMEOUT);
            return res;
        }
        List<PedoData> list = new ArrayList<>();
        for (int off = 0; off + 13 <= r.length; off += 13) {
            PedoData d = new PedoData();
            d.setType(r[off] & 0xFF);
            d.setWalkNumData(readInt(r, off + 1));
            d.setRunNumData(readInt(r, off + 5));
            d.setAllNumData(readInt(r, off + 9));
            list.add(d);
        }
        res.setPedoInfos(list);
        return res;
    }

    /** 原始睡眠数据，需经SleepApi.analysisSleepData分析 */
    public SleepDataBean getSleepData() {
        SleepDataBean bean = new SleepDataBean();
        byte[] r = conn.request(CMD_SLEEP, null, TIMEOUT);
        if (r == null || r.length < 4) {
            bean.setRes(CmdRes.RES_TIMEOUT);
            return bean;
        }
        bean.setStartMinutes(new Date((readInt(r, 0) & 0xFFFFFFFFL) * 1000L));
        byte[] raw = new byte[r.length - 4];
        System.arraycopy(r, 4, raw, 0, raw.length);
        bean.setRawData(raw);
        return bean;
    }

    public CmdRes setAlarm(List<AlarmBean> alarms) {
        byte[] p = new byte[1 + alarms.size() * 4];
        p[0] = (byte) alarms.size();
        for (int i = 0; i < alarms.size(); i++) {
            AlarmBean a = alarms.get(i);
            p[1 + i * 4] = (byte) a.getEnabled();
            p[2 + i * 4] = (byte) a.getHours();
            p[3 + i * 4] = (byte) a.getMinutes();
            p[4 + i * 4] = a.getRepeatMode();
        }
        return result(conn.request(CMD_ALARM, p, TIMEOUT));
    }

    public CmdRes callReminder(String callTime, String phoneNum, String name) {
        String text = callTime + "\0" + phoneNum + "\0" + name;
        return result(conn.request(CMD_CALL_REMIND, text.getBytes(UTF8), TIMEOUT));
    }

    public CmdRes smsReminder(int count, int position, int type, String content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(count);
        out.write(position);
        out.write(type);
        byte[] text = content == null ? new byte[0] : content.getBytes(UTF8);
        out.write(text, 0, text.length);
        return result(conn.request(CMD_SMS_REMIND, out.toByteArray(), TIMEOUT));
    }

    static CmdRes result(byte[] r) {
        return new CmdRes(r == null || r.length == 0 ? CmdRes.RES_TIMEOUT : r[0]);
    }

    private static int readInt(byte[] b, int off) {
        return ((b[off] & 0xFF) << 24) | ((b[off + 1] & 0xFF) << 16) | ((b[off + 2] & 0xFF) << 8) | (b[off + 3] & 0xFF);
    }
}
