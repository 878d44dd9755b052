package platform.http.handler;

/**
 * A handler whose data is one object of type T.
 */
public abstract class ObjectHandler<T> extends ResponseHandler<T> {
}
