/*
 * Holds the client, device and user fields that every request type in this package inherits. It is
 * a plain mutable bean: values go in through setters and come out through getters. Nothing is set
 * in a constructor, so strings stay null and ints stay 0 until a caller fills them.
 */
package ralvidex.model.req;

/**
 * 请求公共字段
 */
public class BaseReqInfo {

    private String clientId;
    /**
     * Any int is stored as given; no range is checked here, and 0 is also what an unset value
     * reads as.
     */
    private int clientType;
    private String clientVersion;
    private String deviceModel;
    private String deviceOsVersion;
    private int deviceType;
    /**
     * Set on the base class, so every request subclass carries it without declaring it again.
     */
    private String userId;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceOsVersion() {
        return deviceOsVersion;
    }

    public void setDeviceOsVersion(String deviceOsVersion) {
        this.deviceOsVersion = deviceOsVersion;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
