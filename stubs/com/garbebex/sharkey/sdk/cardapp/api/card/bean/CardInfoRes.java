/* Stand-in for the Sharkey wristband SDK (com.garbebex.sharkey, not on Maven Central): a transit card's details. */
package com.garbebex.sharkey.sdk.cardapp.api.card.bean;

import com.garbebex.sharkey.sdk.api.comm.bean.CmdRes;
import com.garbebex.sharkey.sdk.cardapp.api.card.model.bean.TrafficCardBean;

import java.util.List;

/**
 * 交通卡信息：城市代码、卡号、余额（元）、交易记录
 */
public class CardInfoRes extends CmdRes {

    private int cityCode;
    private String cardNum;
    private String balance;
    private List<TrafficCardBean.Record> recordList;

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setRecordList(List<TrafficCardBean.Record> recordList) {
        this.recordList = recordList;
    }
}
