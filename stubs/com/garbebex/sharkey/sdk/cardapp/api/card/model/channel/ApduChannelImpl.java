/* Stand-in for the Sharkey wristband SDK (com.garbebex.sharkey, not on Maven Central): the band's secure element channel. */
package com.garbebex.sharkey.sdk.cardapp.api.card.model.channel;

import com.garbebex.sharkey.sdk.SharkeyFuncImpl;
import com.garbebex.sharkey.sdk.api.comm.bean.CmdRes;

/**
 * 握奇手环上的安全芯片通道
 */
public class ApduChannelImpl implements IApduChannel {

    @Override
    public CmdRes openChannel() {
        return SharkeyFuncImpl.getIns().apdu().openChannel();
    }

    @Override
    public CmdRes closeChannel() {
        return SharkeyFuncImpl.getIns().apdu().closeChannel();
    }
}
