/* Stand-in for the Sharkey wristband SDK (com.garbebex.sharkey, not on Maven Central): the steps of several days. */
package com.garbebex.sharkey.sdk.api.comm.bean;

import java.util.List;

/**
 * 多天的计步数据，下标0为今天；失败时pedoInfos为null
 */
public class PedoRes extends CmdRes {

    private List<PedoData> pedoInfos;

    public List<PedoData> getPedoInfos() {
        return pedoInfos;
    }

    public void setPedoInfos(List<PedoData> pedoInfos) {
        this.pedoInfos = pedoInfos;
    }
}
