/* Stand-in for the Sharkey wristband SDK (com.garbebex.sharkey, not on Maven Central): a transit card's balance. */
package com.garbebex.sharkey.sdk.cardapp.api.card.bean;

import com.garbebex.sharkey.sdk.api.comm.bean.CmdRes;

/**
 * 交通卡余额查询结果；余额单位为元，如"12.50"
 */
public class BalanceRes extends CmdRes {

    private String balance;

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
