package com.netease.epay.brick.picpick;

/**
 * Folder selection listener bound to an ImagePickerActivity
 */
public final class FolderClickListener implements FolderPopupWindow.FolderSelectListener {

    /**
     * FolderPopupWindow reads this field after casting its listener to this type.
     */
    public final ImagePickerActivity activity;

    public FolderClickListener(ImagePickerActivity activity) {
        this.activity = activity;
    }
}
