/*
 * Runs a list of command APDUs on a secure-element channel chosen by a subclass: open the channel,
 * transmit each command in order, close the channel, then make one callback. Each response becomes
 * a Rapdu holding the full response hex, with its last two bytes as the status word.
 */
package ralvidex.apdu;

import com.solvavio.cn.util.HexStr2ByteArrayUtils;

import java.util.ArrayList;
import java.util.List;

import ralvidex.model.req.Rapdu;
import ralvidex.model.resp.Capdu;

/**
 * 把一组指令依次发往安全芯片：打开通道，逐条发送并校验状态字，关闭通道，再回调结果。
 * 子类决定字节经由哪条通道（蓝牙手环或手机NFC）收发。
 */
public abstract class ApduRequest {

    /**
     * 打开通道失败
     */
    public static final int STATUS_CODE_CHANNEL_FAIL = 4098;
    /**
     * 指令无响应
     */
    public static final int STATUS_CODE_NO_RESPONSE = 4099;

    protected ApduResponseHandler mHandler;
    protected IBluetoothInterface mBluetoothInterface;
    /**
     * Read once at the start of run, so a list set from a callback applies to the next run.
     */
    private List<Capdu> mCapduList;

    public ApduRequest(ApduResponseHandler handler) {
        mHandler = handler;
    }

    public void setCapduList(List<Capdu> capduList) {
        mCapduList = capduList;
    }

    public void setBluetoothInterface(IBluetoothInterface bluetoothInterface) {
        mBluetoothInterface = bluetoothInterface;
    }

    protected abstract boolean openChannel();

    protected abstract byte[] transmit(byte[] command);

    protected abstract void closeChannel();

    /**
     * 同步执行；状态字与期望不符时以该状态字回调失败。回调在通道关闭之后，
     * 回调里可以再次setCapduList并run。
     */
    public void run() {
        List<Capdu> capdus = mCapduList;
        if (!openChannel()) {
            mHandler.onFailure(STATUS_CODE_CHANNEL_FAIL, new Error("open channel failed"));
            return;
        }
        List<Rapdu> rapdus = new ArrayList<>();
        int failCode = 0;
        try {
            for (Capdu capdu : capdus) {
                // Each Capdu is stored as hex, and both directions convert through
                // HexStr2ByteArrayUtils.
                byte[] resp = transmit(HexStr2ByteArrayUtils.hexStringToBytes(capdu.getCapdu()));
                if (resp == null || resp.length < 2) {
                    failCode = STATUS_CODE_NO_RESPONSE;
                    break;
                }
                String hex = HexStr2ByteArrayUtils.bytesToHexString(resp);
                // The status word is the last four hex digits: a response ending in 90 00 gives
                // "9000".
                String sw = hex.substring(hex.length() - 4);
                rapdus.add(new Rapdu(capdu.getIndex(), hex, sw));
                String expSw = capdu.getExpSw();
                if (expSw != null && expSw.length() > 0 && !expSw.equalsIgnoreCase(sw)) {
                    // A mismatch reports the status word as a number, so "6A82" becomes 0x6A82
                    // (27266). Later commands are not sent, and the responses collected so far are
                    // not passed on.
                    failCode = Integer.parseInt(sw, 16);
                    break;
                }
            }
        } finally {
            // The channel is closed even if transmit throws, and always before the result callback
            // runs.
            closeChannel();
        }
        if (failCode != 0) {
            mHandler.onFailure(failCode, new Error("apdu failed: " + Integer.toHexString(failCode)));
        } else {
            mHandler.onSuccess(0, rapdus);
        }
    }
}
