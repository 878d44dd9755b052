/*
 * A shared instance that reports PhotoItemView as the item view class.
 */
package platform.photo.b;

import platform.photo.widget.PhotoItemView;

public class PhotoConfig {

    private static final PhotoConfig INSTANCE = new PhotoConfig();

    public static PhotoConfig getInstance() {
        return INSTANCE;
    }

    public Class<?> getItemViewClass() {
        return PhotoItemView.class;
    }
}
