package platform.photo.b;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Immutable photo path with an optional drawable. Instances come only from the of factories, and
 * drawable is null when none is given.
 */
public class PhotoInfo {

    @NonNull
    public final String path;

    @Nullable
    public final Drawable drawable;

    private PhotoInfo(@NonNull String path, @Nullable Drawable drawable) {
        this.path = path;
        this.drawable = drawable;
    }

    public static PhotoInfo of(@NonNull String path) {
        return new PhotoInfo(path, null);
    }

    public static PhotoInfo of(@NonNull String path, @Nullable Drawable drawable) {
        return new PhotoInfo(path, drawable);
    }
}
