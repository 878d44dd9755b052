package platform.http.handler;

/**
 * A handler that only needs to know that the request succeeded.
 */
public abstract class SimpleHandler extends ResponseHandler<Object> {

    public abstract void success();

    @Override
    public final void success(Object data) {
        success();
    }
}
