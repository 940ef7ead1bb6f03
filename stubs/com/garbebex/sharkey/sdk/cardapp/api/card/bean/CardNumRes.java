/* Stand-in for the Sharkey wristband SDK (com.garbebex.sharkey, not on Maven Central): a transit card's number. */
package com.garbebex.sharkey.sdk.cardapp.api.card.bean;

import com.garbebex.sharkey.sdk.api.comm.bean.CmdRes;

/**
 * 交通卡卡号查询结果
 */
public class CardNumRes extends CmdRes {

    private String cardNum;

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }
}
