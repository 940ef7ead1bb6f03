/*
 * Asks for one business's applet details by bizId, with the common client and device fields.
 */
package ralvidex.model.req;

/**
 * 查询业务(applet)信息请求
 */
public class QueryAppletReqInfo extends BaseReqInfo {

    private String bizId;

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }
}
