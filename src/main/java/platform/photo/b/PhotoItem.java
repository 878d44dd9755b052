/*
 * Immutable photo record holding a file path and an optional drawable, created only through the of
 * factories. Equality and hash use only the path, so two items with the same path but different
 * drawables are equal. The adapter's selection set and its checked-state lookup both depend on
 * this.
 */
package platform.photo.b;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class PhotoItem {

    @NonNull
    public final String path;

    @Nullable
    public final Drawable drawable;

    private PhotoItem(@NonNull String path, @Nullable Drawable drawable) {
        this.path = path;
        this.drawable = drawable;
    }

    public static PhotoItem of(@NonNull String path) {
        return new PhotoItem(path, null);
    }

    public static PhotoItem of(@NonNull String path, @Nullable Drawable drawable) {
        return new PhotoItem(path, drawable);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PhotoItem && path.equals(((PhotoItem) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
