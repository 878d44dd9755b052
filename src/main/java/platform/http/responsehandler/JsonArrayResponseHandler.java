package platform.http.responsehandler;

import com.alibaba.fastjson.util.ParameterizedTypeImpl;

import java.lang.reflect.Type;
import java.util.ArrayList;

import platform.http.handler.ResponseHandler;

/**
 * A handler whose data is a JSON array, each element parsed into T.
 */
public abstract class JsonArrayResponseHandler<T> extends ResponseHandler<ArrayList<T>> {

    @Override
    public Type getDataType() {
        return new ParameterizedTypeImpl(new Type[]{super.getDataType()}, null, ArrayList.class);
    }
}
