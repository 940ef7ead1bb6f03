/*
 * ApduRequest.run calls one of these, and onSuccess always gets status 0.
 */
package ralvidex.apdu;

import java.util.List;

import ralvidex.model.req.Rapdu;

/**
 * 一组指令执行的结果回调
 */
public interface ApduResponseHandler {

    void onSuccess(int statusCode, List<Rapdu> rapduList);

    void onFailure(int statusCode, Error error);
}
