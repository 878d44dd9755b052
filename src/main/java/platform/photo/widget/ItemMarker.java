/*
 * Anything that reports the layout resource id it uses.
 */
package platform.photo.widget;

public interface ItemMarker {

    int getLayoutId();
}
