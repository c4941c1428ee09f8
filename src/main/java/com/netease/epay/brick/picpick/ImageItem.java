/*
 * Serializable record of one image: path, display name, thumbnail path, selection flag and a
 * fileVersion number. The picker grid sets fileVersion to the requested view size and joins it
 * with the path to form the bitmap cache key, so the same file at two sizes is cached separately.
 */
package com.netease.epay.brick.picpick;

import java.io.Serializable;

public class ImageItem implements Serializable {
    private String path;
    private String name;
    private String thumbnailPath;
    private boolean selected;
    private int fileVersion;

    public ImageItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "Image --> "
                + "[mPath = " + path
                + ", mThumbnailPath = " + thumbnailPath
                + ", mSelected = " + selected + "]";
    }

    public int getFileVersion() {
        return fileVersion;
    }

    public void setFileVersion(int fileVersion) {
        this.fileVersion = fileVersion;
    }

    /**
     * Returns null for null input; otherwise copies path, selection, thumbnail path and
     * fileVersion into a new instance made with the private constructor.
     */
    public static ImageItem copy(ImageItem from) {
        if (from == null) {
            return null;
        }
        ImageItem to = new ImageItem();
        to.setPath(from.getPath());
        to.setSelected(from.isSelected());
        to.setThumbnailPath(from.getThumbnailPath());
        to.setFileVersion(from.getFileVersion());
        return to;
    }

    /**
     * Private, so only copy can create an item without a path.
     */
    private ImageItem() {

    }
}
