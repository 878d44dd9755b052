package platform.http.handler;

import com.velrevel.app.util.ToastUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import platform.http.result.FailedResult;

/**
 * Base of every handler that HttpClient takes. The answer's data is parsed into the type argument
 * that the handler's subclass gives. success or failed, then onFinish, run on the main thread.
 */
public abstract class ResponseHandler<T> {

    /**
     * The first concrete type argument found walking up from the handler's own class.
     */
    public Type getDataType() {
        for (Class<?> c = getClass(); c != ResponseHandler.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (!(arg instanceof TypeVariable)) {
                    return arg;
                }
            }
        }
        return Object.class;
    }

    /**
     * The parsed data; null when the answer has none.
     */
    public void success(T data) {
    }

    public void failed(FailedResult r) {
        if (r != null && r.message != null && r.message.length() > 0) {
            ToastUtil.show(r.message);
        }
    }

    public void onFinish() {
    }
}
