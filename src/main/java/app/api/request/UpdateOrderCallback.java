/*
 * Reports an order-update reply to its request through the request's logUtil and one of its
 * callbacks. Code 0 passes the reply data as it is; any other code calls the failure method with
 * NetworkUtil's message.
 */
package app.api.request;

import com.garnetix.network.Response;

public class UpdateOrderCallback implements Response {
    public final UpdateOrderRequest request;

    public UpdateOrderCallback(UpdateOrderRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(Result result) {
        int code = result.getCode();
        if (code == 0) {
            request.logUtil.info("UpdateOrderRequest--class---update order  sucess");
            request.onUpdateOrderSuccess(result.getData());
        } else {
            request.logUtil.info("UpdateOrderRequest--class---update order  error" + result.getCode());
            request.onUpdateOrderFailed(code, NetworkUtil.getErrorMessage(code));
        }
    }
}
