/*
 * Grid thumbnail view that sizes itself to a requested square and fills itself from the shared
 * ImageCache or a background LoadTask. It takes the ImageLoader of the ImagePickerActivity it sits
 * in and registers one pending request per bound item. When a load is cancelled, the request
 * returns to the loader's recycled queue for reuse. A temporary detach cancels the load and the
 * matching reattach rebinds the same item, while the activity's handler applies finished bitmaps.
 */
package com.netease.epay.brick.picpick;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import executor.ExecutorHolder;
import loader.ImageLoader;
import loader.LoadTask;
import picker.ImageCache;

/**
 * ImageView measured to a fixed square size that loads its image asynchronously
 *
 */
public class PPImageView extends ImageView {
    public ImageLoader imageLoader;

    public ImageItem boundImage;

    public Paint paint;

    public int requestedSize;

    public PPImageView(Context context) {
        super(context);
        init();
    }

    public PPImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PPImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /*----------------Util function--------------------*/

    /**
    * Init paint & ImageLoader of this view
     */
    public void init() {
        Context context = getContext();
        Activity activity = null;
        // Unwraps ContextWrapper layers until an Activity is found; setImage and cancelLoad
        // dereference imageLoader, so this view must sit in an ImagePickerActivity whose
        // initContent has run.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                activity = (Activity) context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (activity instanceof ImagePickerActivity) {
            imageLoader = ((ImagePickerActivity) activity).imageLoader;
        }

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
    }

    /**
     * Set desired image to present in the given size and begin loading
     *
     * @param item
     *         target image
     * @param size
     *         desired size of this view
     */
    public void setImage(final ImageItem item, int size) {
        // Cancelling first frees the request still pending for the previously bound item, so a
        // reused grid cell does not receive the old image.
        cancelLoad();
        this.requestedSize = size;
        // The size becomes the item's fileVersion and so part of the cache key: one path at 200
        // and at 300 pixels gives the keys path-200 and path-300.
        item.setFileVersion(size);
        boundImage = item;
        if (item.getPath() != null) {
            String imageKey = String.format("%s-%d", item.getPath(), item.getFileVersion());
            Bitmap cached = (Bitmap) ImageCache.getInstance().cache.get(imageKey);
            if (cached != null && !cached.isRecycled()) {
                setImageBitmap(cached);
            } else {
                setImageResource(R.drawable.epaypp_image_default_bg);
                // Reuse a recycled request when available
                ImageLoader.LoadRequest loadRequest = (ImageLoader.LoadRequest) imageLoader.recycledRequests.poll();
                if (loadRequest == null) {
                    loadRequest = new ImageLoader.LoadRequest(new LoadTask(imageLoader.handler, item), this);
                } else {
                    loadRequest.view = this;
                    loadRequest.task.item = item;
                }
                // Keyed by the item object, which keeps Object's equals; the handler removes this
                // entry when the bitmap arrives, and cancelLoad removes it on rebind or detach.
                imageLoader.pendingRequests.put(item, loadRequest);
                //start loading
                ExecutorHolder executor = imageLoader.executor;
                LoadTask task = loadRequest.task;
                try {
                    executor.service.execute(task);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stop the loading of this view
     */
    public void cancelLoad() {

        // A task that is already running is not stopped; its result later finds no pending entry,
        // so it only fills the cache.
        if (boundImage != null) {
            ImageLoader.LoadRequest loadRequest = imageLoader.pendingRequests.remove(boundImage);
            if (loadRequest != null) {
                ExecutorHolder executor = imageLoader.executor;
                LoadTask task = loadRequest.task;
                if (task != null) {
                    try {
                        executor.service.remove(task);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                imageLoader.recycledRequests.add(loadRequest);
            }
        }
    }

    /*---------------Override method---------------------*/

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelLoad();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Rebinds the same item at the same size, either showing the cached bitmap or restarting the
     * load cancelled in onStartTemporaryDetach.
     */
    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        if (boundImage != null) {
            setImage(boundImage, requestedSize);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Once a size is set, the view measures as a square of that size, for example 240 by 240;
        // before setImage, normal ImageView measuring applies.
        int size = requestedSize;
        if (size > 0) {
            int measureSize = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            setMeasuredDimension(measureSize, measureSize);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        cancelLoad();
    }

}
