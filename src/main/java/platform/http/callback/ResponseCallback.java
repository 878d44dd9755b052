package platform.http.callback;

import platform.http.handler.ResponseHandler;

/**
 * A callback that only needs to know that the request succeeded.
 */
public abstract class ResponseCallback extends ResponseHandler<Object> {

    public abstract void onSuccess();

    @Override
    public final void success(Object data) {
        onSuccess();
    }
}
