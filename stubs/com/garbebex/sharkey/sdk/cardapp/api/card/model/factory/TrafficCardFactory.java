/* Stand-in for the Sharkey wristband SDK (com.garbebex.sharkey, not on Maven Central): the transit card reader by city. */
package com.garbebex.sharkey.sdk.cardapp.api.card.model.factory;

import com.garbebex.sharkey.sdk.cardapp.api.card.model.bean.TrafficCardBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 按城市代码给出交通卡读取对象；支持的城市都用交通联合互联互通应用
 */
public class TrafficCardFactory {

    /** 交通联合（互联互通）应用AID */
    private static final String AID_INTERCONNECT = "A000000632010105";

    private static final Map<Integer, String> CITY_AIDS = new HashMap<>();

    static {
        CITY_AIDS.put(0, AID_INTERCONNECT);
        CITY_AIDS.put(13, AID_INTERCONNECT);
        CITY_AIDS.put(16, AID_INTERCONNECT);
    }

    /** 不支持的城市返回null */
    public TrafficCardBean getTrafficCardBean(int cityCode) {
        String aid = CITY_AIDS.get(cityCode);
        return aid == null ? null : new TrafficCardBean(aid);
    }

    public boolean isCardNumSupported(int cityCode) {
        return CITY_AIDS.containsKey(cityCode);
    }
}
