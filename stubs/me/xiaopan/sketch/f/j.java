// Stand-in for the image library's display options, not served under this name.
package me.xiaopan.sketch.f;

public class j {
    private int loadingImage;
    private int errorImage;

    /** Loading image. */
    public void a(int res) {
        loadingImage = res;
    }

    /** Error image. */
    public void b(int res) {
        errorImage = res;
    }

    public int getLoadingImage() {
        return loadingImage;
    }

    public int getErrorImage() {
        return errorImage;
    }
}
