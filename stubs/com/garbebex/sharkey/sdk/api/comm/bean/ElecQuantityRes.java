/* Stand-in for the Sharkey wristband SDK (com.garbebex.sharkey, not on Maven Central): the battery level. */
package com.garbebex.sharkey.sdk.api.comm.bean;

/**
 * 电量，0…4格
 */
public class ElecQuantityRes extends CmdRes {

    private int elecQuantity;

    public int getElecQuantity() {
        return elecQuantity;
    }

    public void setElecQuantity(int elecQuantity) {
        this.elecQuantity = elecQuantity;
    }
}
