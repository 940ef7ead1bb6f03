/* Stand-in for the Sharkey wristband SDK (com.garbebex.sharkey, not on Maven Central): a transit card's records. */
package com.garbebex.sharkey.sdk.cardapp.api.card.bean;

import com.garbebex.sharkey.sdk.api.comm.bean.CmdRes;
import com.garbebex.sharkey.sdk.cardapp.api.card.model.bean.TrafficCardBean;

import java.util.List;

/**
 * 交通卡交易记录查询结果
 */
public class RecordRes extends CmdRes {

    private List<TrafficCardBean.Record> recordList;

    public void setRecordList(List<TrafficCardBean.Record> recordList) {
        this.recordList = recordList;
    }
}
