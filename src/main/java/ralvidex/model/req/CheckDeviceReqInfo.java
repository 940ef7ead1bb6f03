/*
 * Request that adds only the chip's cplc string to the common client and device fields.
 */
package ralvidex.model.req;

/**
 * 校验设备请求
 */
public class CheckDeviceReqInfo extends BaseReqInfo {

    private String cplc;

    public String getCplc() {
        return cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }
}
