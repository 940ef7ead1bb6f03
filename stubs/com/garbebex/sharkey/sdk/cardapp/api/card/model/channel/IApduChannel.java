/* Stand-in for the Sharkey wristband SDK (com.garbebex.sharkey, not on Maven Central): a secure element channel. */
package com.garbebex.sharkey.sdk.cardapp.api.card.model.channel;

import com.garbebex.sharkey.sdk.api.comm.bean.CmdRes;

/**
 * 安全芯片通道
 */
public interface IApduChannel {

    CmdRes openChannel();

    CmdRes closeChannel();
}
