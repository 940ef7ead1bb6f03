/*
 * Common fields inherited by every response type. status stays text, so success is a string
 * comparison with "0"; a hex code such as "1A" is never parsed to a number.
 */
package ralvidex.model.resp;

/**
 * 服务器响应公共字段；status为十六进制状态码，"0"为成功
 */
public class BaseRespInfo {

    private String version;
    private String status;
    private String desc;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
