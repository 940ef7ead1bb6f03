/*
 * Holds the server base URLs; REQUEST_URL is a non-final static that starts with the beta value.
 */
package ralvidex.common;

public class SDKConfig {

    public static String REQUEST_URL_BETA = "http://203.0.113.22:8888/sdk_api_v1.0/";

    public static String REQUEST_URL_PRODUCT = "http://203.0.113.22:8888/sdk_api_v1.0/";

    public static String REQUEST_URL = REQUEST_URL_BETA;
}
