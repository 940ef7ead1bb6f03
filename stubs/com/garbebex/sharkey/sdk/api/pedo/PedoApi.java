/* Stand-in for the Sharkey wristband SDK (com.garbebex.sharkey, not on Maven Central): distance and calories from steps. */
package com.garbebex.sharkey.sdk.api.pedo;

import com.garbebex.sharkey.sdk.api.comm.bean.PedoData;
import com.garbebex.sharkey.sdk.api.pedo.bean.SportsRes;

/**
 * 由步数、身高(cm)、体重(kg)算距离和热量：170cm时走路步长0.65米、跑步0.86米，
 * 热量 走路步数×体重×30/61200、跑步步数×体重×90/97200 千卡
 */
public class PedoApi {

    public SportsRes getSportsRes(PedoData data, int height, int weight) {
        int walk;
        int run;
        if (data.getType() == 1) {
            walk = data.getWalkNumData();
            run = data.getRunNumData();
        } else {
            walk = data.getAllNumData();
            run = 0;
        }
        SportsRes res = new SportsRes();
        res.setDistanceWalk(walk * 0.65f * height / 170f / 1000f);
        res.setDistanceRun(run * 0.86f * height / 170f / 1000f);
        res.setDistance(res.getDistanceWalk() + res.getDistanceRun());
        res.setkCalWalk(walk * weight * 30f / 61200f);
        res.setkCalRun(run * weight * 90f / 97200f);
        res.setkCal(res.getkCalWalk() + res.getkCalRun());
        return res;
    }
}
