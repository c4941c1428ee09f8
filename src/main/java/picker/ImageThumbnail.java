/*
 * Pairs a media-store image id with the file path of its thumbnail.
 */
package picker;

public final class ImageThumbnail {
    public final int imageId;
    public final String path;

    public ImageThumbnail(int imageId, String data) {
        this.imageId = imageId;
        this.path = data;
    }
}
