/*
 * Shows the album folder list as a full-screen popup and, on a tap, switches the picker to that
 * folder. The owning ImagePickerActivity fills folders and folderAdapter.folders when the album
 * loads. An item click marks the tapped folder selected, closes the popup through the activity,
 * stores the index in the activity's static selectedFolderIndex, and swaps the grid adapter's
 * images. The listener field must hold a FolderClickListener, because the click handler casts it
 * to reach the activity.
 */
package com.netease.epay.brick.picpick;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import imagepicker.FolderListAdapter;
import picker.DialogDismissListener;

/**
 * Popup Window showing folders, support folder switching
 */
public final class FolderPopupWindow extends PopupWindow {

    public List<ImageFolder> folders;

    public ListView folderList;

    public FolderListAdapter folderAdapter;

    public FolderSelectListener listener;

    public FolderPopupWindow(Context context) {
        super(context);
        initFolderPickerPopup(context);
    }

    private void initFolderPickerPopup(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.epaypp_popup_window_image_folder, null, false);
        folderAdapter = new FolderListAdapter(context);
        folderList = contentView.findViewById(R.id.folder_list);
        folderList.setAdapter(folderAdapter);
        folderList.setOnItemClickListener(itemClickListener);
        View dialogContent = contentView.findViewById(R.id.image_folder_content);
        dialogContent.setOnClickListener(new DialogDismissListener(this));
        // With the background drawable set below, focusable and outside-touchable let the back key
        // or a touch outside close the window.
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(contentView);
        setBackgroundDrawable(new ColorDrawable(90000000));
    }

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Selection flags are reset on every folder so only the tapped position stays marked;
            // this runs even when no listener is set.
            if (folders != null) {
                int count = folders.size();
                for (int i = 0; i < count; i++) {
                    folders.get(i).setSelected(position == i);
                }
            }
            folderList.setSelection(position);
            if (listener != null) {
                ImageFolder selectedFolder = (ImageFolder) parent.getAdapter().getItem(position);
                ImagePickerActivity activity = ((FolderClickListener) listener).activity;
                // The popup closes before the grid refresh; a null item leaves the current folder,
                // title and images unchanged.
                activity.dismissFolderPopup();
                if (selectedFolder != null) {
                    ImagePickerActivity.selectedFolderIndex = position;
                    activity.titleText.setText(selectedFolder.getName());
                    //UI refresh
                    activity.imageAdapter.images = selectedFolder.getImages();
                    activity.imageAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    public interface FolderSelectListener {
    }
}
