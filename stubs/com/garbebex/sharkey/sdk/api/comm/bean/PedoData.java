/* Stand-in for the Sharkey wristband SDK (com.garbebex.sharkey, not on Maven Central): a day's steps. */
package com.garbebex.sharkey.sdk.api.comm.bean;

/**
 * 一天的计步数据；type 1分走路、跑步计数，type 2只有总步数
 */
public class PedoData {

    private int type;
    private int walkNumData;
    private int runNumData;
    private int allNumData;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWalkNumData() {
        return walkNumData;
    }

    public void setWalkNumData(int walkNumData) {
        this.walkNumData = walkNumData;
    }

    public int getRunNumData() {
        return runNumData;
    }

    public void setRunNumData(int runNumData) {
        this.runNumData = runNumData;
    }

    public int getAllNumData() {
        return allNumData;
    }

    public void setAllNumData(int allNumData) {
        this.allNumData = allNumData;
    }
}
