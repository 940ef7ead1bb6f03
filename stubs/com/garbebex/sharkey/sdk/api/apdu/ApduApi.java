/* Stand-in for the Sharkey wristband SDK (com.garbebex.sharkey, not on Maven Central): the band's secure element channel. */
package com.garbebex.sharkey.sdk.api.apdu;

import com.garbebex.sharkey.sdk.api.comm.bean.ApduRes;
import com.garbebex.sharkey.sdk.api.comm.bean.CmdRes;
import com.garbebex.sharkey.sdk.api.conn.ConnApi;
import com.garbebex.sharkey.utils.ByteUtil;
import com.solvavio.cn.util.HexStr2ByteArrayUtils;

/**
 * 手环安全芯片通道：0x2B打开、0x2C关闭（应答[结果]），0x2D APDU [指令] -> [响应（数据+状态字）]
 */
public class ApduApi {

    private static final int CMD_OPEN = 0x2B;
    private static final int CMD_CLOSE = 0x2C;
    private static final int CMD_APDU = 0x2D;
    private static final long TIMEOUT = 5000;

    private final ConnApi conn;

    public ApduApi(ConnApi conn) {
        this.conn = conn;
    }

    public CmdRes openChannel() {
        return result(conn.request(CMD_OPEN, null, TIMEOUT));
    }

    public CmdRes closeChannel() {
        return result(conn.request(CMD_CLOSE, null, TIMEOUT));
    }

    /**
     * 发送一条或多条（以逗号分隔）十六进制APDU，依次收集响应；任一条无应答时res非0
     */
    public ApduRes sendAndReceiveApdu(String apdus, int timeoutMs) {
        ApduRes res = new ApduRes();
        for (String apdu : apdus.split(",")) {
            byte[] r = conn.request(CMD_APDU, HexStr2ByteArrayUtils.hexStringToBytes(apdu.trim()), timeoutMs);
            if (r == null || r.length < 2) {
                res.setRes(CmdRes.RES_TIMEOUT);
                return res;
            }
            res.getApduResps().add(ByteUtil.bytesToString(r));
        }
        return res;
    }

    private static CmdRes result(byte[] r) {
        return new CmdRes(r == null || r.length == 0 ? CmdRes.RES_TIMEOUT : r[0]);
    }
}
