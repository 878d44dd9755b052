package platform.http.callback;

import android.support.annotation.Nullable;

import platform.http.handler.ResponseHandler;

/**
 * A callback that gets the answer's data as T, then onFinish whether the request worked or not.
 */
public abstract class HttpCallback<T> extends ResponseHandler<T> {

    public abstract void onSuccess(@Nullable T data);

    @Override
    public final void success(T data) {
        onSuccess(data);
    }
}
