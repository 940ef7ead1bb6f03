/*
 * Response that adds the applet's AID string to the common version, status and desc fields. Check
 * status before reading it.
 */
package ralvidex.model.resp;

/**
 * 业务(applet)信息
 */
public class AppletRespInfo extends BaseRespInfo {

    private String appletAid;

    public String getAppletAid() {
        return appletAid;
    }

    public void setAppletAid(String appletAid) {
        this.appletAid = appletAid;
    }
}
