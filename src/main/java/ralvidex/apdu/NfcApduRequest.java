/*
 * openChannel binds an SEService, waits for its connection, and opens a session on the first
 * reader with a secure element present. transmit turns each SELECT by AID into a new logical
 * channel and sends other commands over the current one. closeChannel releases the channel,
 * session and service in that order. Needs Android P or newer and a set Comm.context.
 */
package ralvidex.apdu;

import android.os.Build;
import android.se.omapi.Channel;
import android.se.omapi.Reader;
import android.se.omapi.SEService;
import android.se.omapi.Session;

import com.solvavio.cn.util.Comm;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import ralvidex.utils.LogUtil;

/**
 * 经由手机NFC安全芯片（Open Mobile API）收发指令。SELECT指令（00A404..）打开该AID的
 * 逻辑通道，返回选择响应；其余指令在当前通道上发送。
 */
public class NfcApduRequest extends ApduRequest {

    private SEService mService;
    private Session mSession;
    private Channel mChannel;

    public NfcApduRequest(ApduResponseHandler handler) {
        super(handler);
    }

    @Override
    protected boolean openChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || Comm.context == null) {
            return false;
        }
        try {
            final CountDownLatch latch = new CountDownLatch(1);
            mService = new SEService(Comm.context, Executors.newSingleThreadExecutor(), new SEService.OnConnectedListener() {
                @Override
                public void onConnected() {
                    latch.countDown();
                }
            });
            // The connection callback runs on the executor thread and releases the latch. After
            // five seconds without it, the open fails.
            if (!latch.await(5, TimeUnit.SECONDS)) {
                return false;
            }
            for (Reader reader : mService.getReaders()) {
                if (reader.isSecureElementPresent()) {
                    mSession = reader.openSession();
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtil.e("nfc open channel: " + e);
        }
        return false;
    }

    @Override
    protected byte[] transmit(byte[] command) {
        try {
            // SELECT by name is INS A4 with P1 04, and the AID length is in byte 4. Example: 00 A4
            // 04 00 08 followed by 8 bytes gives an AID of bytes 5 to 12.
            if (command.length > 5 && command[1] == (byte) 0xA4 && command[2] == 0x04) {
                if (mChannel != null) {
                    // Any previous logical channel is closed first, so only one is open at a time.
                    mChannel.close();
                }
                byte[] aid = Arrays.copyOfRange(command, 5, 5 + (command[4] & 0xFF));
                mChannel = mSession.openLogicalChannel(aid);
                return mChannel == null ? null : mChannel.getSelectResponse();
            }
            // A command sent before any successful SELECT returns null, which run reports as
            // STATUS_CODE_NO_RESPONSE.
            return mChannel == null ? null : mChannel.transmit(command);
        } catch (IOException | RuntimeException e) {
            LogUtil.e("nfc transmit: " + e);
            return null;
        }
    }

    @Override
    protected void closeChannel() {
        if (mChannel != null) {
            mChannel.close();
            mChannel = null;
        }
        if (mSession != null) {
            mSession.close();
            mSession = null;
        }
        if (mService != null) {
            mService.shutdown();
            mService = null;
        }
    }
}
