/* Stand-in for the Sharkey wristband SDK (com.garbebex.sharkey, not on Maven Central): reading a transit card on the band's secure element. */
package com.garbebex.sharkey.sdk.cardapp.api.card.model.bean;

import com.garbebex.sharkey.sdk.SharkeyFuncImpl;
import com.garbebex.sharkey.sdk.api.comm.bean.ApduRes;
import com.garbebex.sharkey.sdk.cardapp.api.card.util.CardDataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 交通卡（电子钱包应用）的读取，指令经握奇手环的安全芯片通道发送：
 * 选择应用（SELECT AID），0x15文件第10…19字节为卡号，GET BALANCE取余额（分），
 * 0x18文件为交易记录，每条23字节：[序号 2][透支 3][金额 4][类型 1][终端 6][时间 4，自1995年起的秒][其他 3]。
 * 各读取方法都会先选择应用。
 */
public class TrafficCardBean {

    private static final int RECORD_COUNT = 10;
    private static final int RECORD_HEX_LEN = 46;
    private static final int TIMEOUT = 5000;

    /**
     * 一条交易记录：金额（元）、交易类型、终端号、时间（yyyy.MM.dd HH:mm）
     */
    public static class Record {
        private String amount;
        private int type;
        private String terminal;
        private String time;
    }

    private final String aid;
    private String cardNum;

    public TrafficCardBean(String aid) {
        this.aid = aid;
    }

    /** 选择交通卡应用 */
    public boolean openFile() {
        return ok(send("00A40400" + String.format("%02X", aid.length() / 2) + aid));
    }

    /** 读卡号并记下，失败返回null */
    public String getCardNumFromDevice() {
        if (!openFile()) {
            return null;
        }
        String r = send("00B0950000");
        if (!ok(r) || r.length() < 44) {
            return null;
        }
        cardNum = r.substring(20, 40);
        return cardNum;
    }

    /** 最近一次读到的卡号 */
    public String getCardNum() {
        return cardNum;
    }

    /** 读余额（元），同时记下卡号；失败返回null */
    public String getBalance() {
        if (getCardNumFromDevice() == null) {
            return null;
        }
        String r = send("805C000204");
        if (!ok(r) || r.length() < 12) {
            return null;
        }
        return CardDataUtil.centsToYuan(CardDataUtil.hexToLong(r.substring(0, 8)));
    }

    /** 依次读交易记录，拼成十六进制串；选择应用失败返回null */
    public String getRecordFromDevice() {
        if (!openFile()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= RECORD_COUNT; i++) {
            String r = send("00B2" + String.format("%02X", i) + "C400");
            if (!ok(r)) {
                break;
            }
            sb.append(r.substring(0, r.length() - 4));
        }
        return sb.toString();
    }

    /** 解析交易记录，跳过空记录；null返回null */
    public List<Record> parseRecordToSDK(String diskRecord) {
        if (diskRecord == null) {
            return null;
        }
        List<Record> list = new ArrayList<>();
        for (String s : CardDataUtil.splitFixedLength(diskRecord, RECORD_HEX_LEN)) {
            if (s.matches("0+")) {
                continue;
            }
            Record record = new Record();
            record.amount = CardDataUtil.centsToYuan(CardDataUtil.hexToLong(s.substring(10, 18)));
            record.type = Integer.parseInt(s.substring(18, 20), 16);
            record.terminal = s.substring(20, 32);
            record.time = CardDataUtil.formatDateTimeDotted(s.substring(32, 40));
            list.add(record);
        }
        return list;
    }

    /** 发送一条指令，返回响应（数据+状态字），失败返回null */
    private String send(String apdu) {
        ApduRes res = SharkeyFuncImpl.getIns().apdu().sendAndReceiveApdu(apdu, TIMEOUT);
        if (res.getRes() != 0 || res.getApduResps().isEmpty()) {
            return null;
        }
        return res.getApduResps().get(0);
    }

    private static boolean ok(String r) {
        return r != null && r.toUpperCase().endsWith("9000");
    }
}
