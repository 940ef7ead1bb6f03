/*
 * Order-creation request that adds the business id, pay way, product name, description and price
 * to the common fields. Nothing here validates or converts a value; each field travels exactly as
 * set.
 */
package ralvidex.model.req;

/**
 * 创建订单请求；productPrice单位为分
 */
public class OrderReqInfo extends BaseReqInfo {

    private String bizId;

    /**
     * An int code stored as is; it reads 0 when no setter has run.
     */
    private int payWay;

    /**
     * Whole fen, so 1999 means 19.99 yuan; zero and negative values are stored without complaint,
     * up to the int limit of 2147483647.
     */
    private int productPrice;

    private String productName;

    private String productDesc;

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public int getPayWay() {
        return payWay;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public int getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(int productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }
}
