/*
 * Serializable album folder: a name, its images and a selected flag, which the picker sets from
 * the chosen folder index.
 */
package com.netease.epay.brick.picpick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageFolder implements Serializable {
    private String name;
    /**
     * Starts as an empty list, so getImages is non-null until setImages replaces it.
     */
    private List<ImageItem> images = new ArrayList<>();
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ImageItem> getImages() {
        return images;
    }

    public void setImages(List<ImageItem> images) {
        this.images = images;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
