/*
 * Runs the image picker screen. Once storage permission is granted, it wires up a grid of album
 * images, a folder popup and a background image loader, and all of them report back through one
 * main-thread handler. The album loader posts message 100 with the folder list, which fills the
 * popup and shows the remembered folder. Each finished thumbnail load posts message 102, which
 * caches the bitmap and sets it on the view still waiting for it. Tapping the first cell starts
 * the photo screen and any other cell opens IDCropActivity. The cropped path returns through
 * onNewIntent, and onDestroy shuts the loader down and hands the path to any PPHelper callback.
 */
package com.netease.epay.brick.picpick;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.netease.ASMPrivacyUtil;

import java.util.List;

import imagepicker.ImageGridAdapter;
import executor.ExecutorHolder;
import loader.ImageLoader;
import model.LoadResult;
import picker.AlbumLoaderCallbacks;
import picker.ImageCache;
import picker.PopupDismissListener;
import ui.display.DisplayUtils;
import com.netease.epay.sdk.base.util.PermissionUtil;
import ui.display.ToastUtils;

/**
 * Image picker main activity
 */
public class ImagePickerActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Only storage read access is needed to build the grid; camera access is requested separately,
     * when the photo cell is tapped.
     */
    public static final String[] REQUIRED_PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final int PERMISSION_REQUEST_STORAGE = 7;
    private static final int PERMISSION_REQUEST_CAMERA = 9;

    public ImageLoader imageLoader;

    /**
     * Static, so the chosen folder index outlives this activity and is reapplied on the next album
     * load; the handler falls back to 0 when the index lies past the end of the new folder list.
     */
    public static int selectedFolderIndex = 0;
    public TextView titleText;
    public View backButton;
    public View titleBar;
    public FolderPopupWindow folderPopup;
    public GridView imageGrid;
    public ImageGridAdapter imageAdapter;
    /**
     * Read from the launch intent in onCreate: launch writes 1 for front and 2 otherwise, and 0
     * means the extra was absent; the value is forwarded to the photo screen.
     */
    public int pageType = 0;
    /**
     * Set from the crop result in onNewIntent and handed to the PPHelper callback in onDestroy;
     * stays null if nothing was cropped.
     */
    public String selectedImagePath;

    /*--------------Util Function------------------------*/

    /**
     * Starts the picker, for a result when the context is an Activity
     */
    public static void launch(Context context, int requestCode, boolean isIdCardFront) {
        Intent starter = new Intent(context, ImagePickerActivity.class);
        starter.putExtra("extra_id_card_page_type", isIdCardFront ? 1 : 2);

        // An Activity context starts the picker for a result. Any other context cannot, so
        // requestCode is unused there, and NEW_TASK is added unless ASMPrivacyUtil.isNewTaskIntent
        // returns true.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(starter, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                if (!ASMPrivacyUtil.isNewTaskIntent(starter)) {
                    starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            }
            context.startActivity(starter);
        }
    }

    /**
     * Init components
     */
    public void initContent() {
        // Runs once storage permission is held, from onCreate or from the permission result; the
        // handler and both click listeners rely on the adapter, popup and loader created here.
        imageAdapter = new ImageGridAdapter(this);
        imageGrid.setAdapter(imageAdapter);

        folderPopup = new FolderPopupWindow(this);

        imageLoader = new ImageLoader();
        // A loader without an executor takes the shared ExecutorHolder instance, which onDestroy
        // shuts down and clears.
        if (imageLoader.executor == null) {
            imageLoader.executor = ExecutorHolder.getInstance();
        }
        // PPImageView builds each LoadTask with this handler, where finished thumbnails are
        // handled as message 102.
        imageLoader.handler = handler;

        AlbumLoaderCallbacks albumCallback = new AlbumLoaderCallbacks(this, handler);
        getLoaderManager().initLoader(0, null, albumCallback);

        titleText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        folderPopup.setOnDismissListener(new PopupDismissListener(this));
        // Must be a FolderClickListener, because FolderPopupWindow casts its listener to that type
        // to reach this activity.
        folderPopup.listener = new FolderClickListener(this);
        imageGrid.setOnItemClickListener(itemClickListener);
    }

    public void startTakePhoto() {
        int fromPageType = pageType;
        Intent startIntent = new Intent(this, IDTakePhotoActivity.class);
        startIntent.putExtra("extra_take_photo_args", fromPageType);
        startActivity(startIntent);
    }

    public void dismissFolderPopup() {
        if (folderPopup != null && folderPopup.isShowing()) {
            folderPopup.dismiss();
        }
    }

    /*--------------------Override Method----------------------*/

    @Override
    public void onClick(View view) {
        if (view == titleText) {
            if (folderPopup == null || !folderPopup.isShowing()) {
                titleText.setCompoundDrawablesWithIntrinsicBounds(0,
                        0, R.drawable.epaypp_jiahao, 0);
                // The popup is created full-height, but here it is shrunk to wrap its list and
                // dropped 1 pixel below the title bar.
                folderPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                folderPopup.showAsDropDown(titleBar, 0, 1);
            }
        } else if (view == backButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epaypp_activity_image_picker);

        Intent call = getIntent();
        if (call != null) {
            pageType = call.getIntExtra("extra_id_card_page_type", 0);
        }

        titleText = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.iv_back);

        titleBar = findViewById(R.id.fl_title);
        imageGrid = findViewById(R.id.image_grid_list);

        // Without storage permission, setup stops here; initContent then runs from
        // onRequestPermissionsResult, and a refusal finishes the screen.
        if (!PermissionUtil.hasPermissions(this, REQUIRED_PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, PERMISSION_REQUEST_STORAGE);
            return;
        }

        initContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (imageLoader != null) {
            if (imageLoader.executor != null) {
                try {
                    // Stops queued and running loads and clears the shared reference, so a later
                    // picker does not reuse this shut-down executor through
                    // ExecutorHolder.instance.
                    imageLoader.executor.service.shutdownNow();
                    imageLoader.executor.service = null;
                    ExecutorHolder.instance = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ImageCache.getInstance().cache.evictAll();
            imageLoader.pendingRequests.clear();
            imageLoader.recycledRequests.clear();
            // With the loader gone, the handler drops any message that still arrives after
            // destruction.
            imageLoader = null;
        }
        String selectedImagePath = this.selectedImagePath;
        // Retrieve the callback registered
        PPHelper.PPResult result = PPHelper.callback;
        // The callback receives the cropped path, or null when the user left without cropping, and
        // is then cleared so it fires once.
        if (result != null) {
            // Invoke the callback
            result.get(selectedImagePath);
            // Remove the callback
            PPHelper.callback = null;
        }

        ImageCache.getInstance().cache.evictAll();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String fullPath = intent.getStringExtra("extra_image_path");
        // Only a non-empty path becomes a RESULT_OK result; either way the picker finishes, and
        // onDestroy passes the path to any callback.
        if (!TextUtils.isEmpty(fullPath)) {
            intent.putExtra("extra_image_path", fullPath);
            setResult(RESULT_OK, intent);
        }
        selectedImagePath = fullPath;
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The folder popup is closed whenever another screen, such as the photo or crop screen,
        // covers the picker.
        dismissFolderPopup();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A camera refusal leaves the picker open and does nothing; a storage refusal, or an empty
        // result from an interrupted request, finishes it.
        if (requestCode == PERMISSION_REQUEST_CAMERA) {
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startTakePhoto();
                }
            }
        } else if (requestCode == PERMISSION_REQUEST_STORAGE) {
            if (grantResults != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initContent();
            } else {
                finish();
            }
        }
    }
    /*---------------------Listener Collection-----------------*/

    /**
     * Item click listener, takes a photo for the first item or opens the crop screen
     */
    public final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final ImagePickerActivity activity = ImagePickerActivity.this;
            ImageItem imageItem = (ImageItem) parent.getAdapter().getItem(position);

            // Cell 0 is the take-photo entry and its item is not read; other cells need a
            // non-empty path before the crop screen opens.
            if (position == 0) {
                //Take photo
                if (!PermissionUtil.hasPermissions(activity, Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
                    return;
                }
                activity.startTakePhoto();
            } else {
                String path = imageItem.getPath();
                if (TextUtils.isEmpty(path)) {
                    ToastUtils.showToast(activity, R.string.epaypp_file_path_is_null);
                    return;
                }
                Intent intent = new Intent(activity, IDCropActivity.class);
                intent.putExtra("extra_image_path", path);
                if (!(activity instanceof Activity)) {
                    if (!ASMPrivacyUtil.isNewTaskIntent(intent)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }
                activity.startActivity(intent);
            }
        }
    };

    /**
     * Handles the folder list loaded and image loaded messages
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ImagePickerActivity activity = ImagePickerActivity.this;
            if (activity.imageLoader == null) {
                return;
            }
            if (msg.what == 100) {
                if (msg.obj instanceof List) {
                    List<ImageFolder> folders = (List<ImageFolder>) msg.obj;
                    if (DisplayUtils.isActivityAlive(activity)) {
                        activity.folderPopup.folders = folders;
                        activity.folderPopup.folderAdapter.folders = folders;
                        activity.folderPopup.folderAdapter.notifyDataSetChanged();
                        // An empty folder list still updates the popup but leaves the title, grid
                        // and selection unchanged.
                        if (folders.size() <= 0) {
                            return;
                        }
                        // Example: a remembered index of 4 with a new list of 3 folders falls back
                        // to 0, the first folder.
                        if (ImagePickerActivity.selectedFolderIndex >= folders.size()) {
                            ImagePickerActivity.selectedFolderIndex = 0;
                        }
                        int selectedIndex = ImagePickerActivity.selectedFolderIndex;
                        int count = folders.size();
                        for (int i = 0; i < count; i++) {
                            ImageFolder folder = folders.get(i);
                            if (folder != null) {
                                folder.setSelected(selectedIndex == i);
                            }
                        }
                        activity.titleText.setText(folders.get(ImagePickerActivity.selectedFolderIndex).getName());
                        activity.imageAdapter.images =
                                folders.get(ImagePickerActivity.selectedFolderIndex).getImages();
                        activity.imageAdapter.notifyDataSetChanged();
                        activity.findViewById(R.id.image_grid_list).setVisibility(View.VISIBLE);
                    }
                }
            } else if (msg.what == 102) {
                if (msg.obj instanceof LoadResult) {
                    LoadResult result = (LoadResult) msg.obj;
                    ImageItem item = result.item;
                    // Same path-size key that PPImageView builds; for example, photo.jpg in a
                    // 240-pixel cell gives photo.jpg-240.
                    String imageKey = String.format("%s-%d", item.getPath(), item.getFileVersion());
                    ImageCache imageCache = ImageCache.getInstance();
                    Bitmap resultBmp = result.bitmap;
                    // Too large bitmaps are dropped from the cache instead of stored
                    if (imageKey != null && resultBmp != null) {
                        LruCache cache = imageCache.cache;
                        // A bitmap whose allocated bytes exceed the cache's maxSize is not stored,
                        // and any older entry under the key is removed.
                        if (resultBmp.getAllocationByteCount() > cache.maxSize()) {
                            cache.remove(imageKey);
                        } else {
                            cache.put(imageKey, resultBmp);
                        }
                    }
                    // Check if the request was cancelled or replaced
                    ImageLoader.LoadRequest loadRequest = activity.imageLoader.pendingRequests.remove(item);
                    if (loadRequest != null && loadRequest.view != null) {
                        activity.imageLoader.recycledRequests.add(loadRequest);
                        if (resultBmp != null && !resultBmp.isRecycled()) {
                            loadRequest.view.setImageBitmap(resultBmp);
                        } else {
                            loadRequest.view.setImageResource(R.drawable.epaypp_image_default_bg);
                        }
                    }
                }
            }
        }
    };
}
