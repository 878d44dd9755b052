package platform.http.responsehandler;

import platform.http.handler.ResponseHandler;

/**
 * A handler whose data is one JSON object parsed into T; null when the answer has no data.
 */
public abstract class AmbJsonResponseHandler<T> extends ResponseHandler<T> {
}
