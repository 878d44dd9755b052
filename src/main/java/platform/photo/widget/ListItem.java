/*
 * Contract for a row view that exposes its Android View and holds the object it displays, which is
 * set at bind time and read back with get.
 */
package platform.photo.widget;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public interface ListItem<T> {

    /**
     * 获取用于装载进列表中的View.
     */
    @NonNull
    View getView();

    /**
     * 获取当前View中被装饰的对象.
     */
    @Nullable
    T get();

    /**
     * 用obj来装饰这个View.
     * 
     * @param obj 装饰目标对象
     */
    void set(@NonNull T obj);
}
