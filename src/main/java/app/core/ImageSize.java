/*
 * Requested width and height in pixels, used to pick a sample size and to build cache keys.
 */
package app.core;

public final class ImageSize {
    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.height = height;
        this.width = width;
    }
}
