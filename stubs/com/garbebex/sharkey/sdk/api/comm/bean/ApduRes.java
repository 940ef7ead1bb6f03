/* Stand-in for the Sharkey wristband SDK (com.garbebex.sharkey, not on Maven Central): the answers to APDUs. */
package com.garbebex.sharkey.sdk.api.comm.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * APDU结果：每条指令的响应（十六进制，数据+状态字）
 */
public class ApduRes extends CmdRes {

    private List<String> apduResps = new ArrayList<>();

    public List<String> getApduResps() {
        return apduResps;
    }
}
