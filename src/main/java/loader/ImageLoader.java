/*
 * Shared state of the picker's thumbnail loading: the executor and handler the loads use, a map
 * from each item to its pending request, and a queue of spent requests. Both collections are
 * concurrent, so several threads can read and change them at the same time.
 */
package loader;

import android.os.Handler;

import com.netease.epay.brick.picpick.ImageItem;
import com.netease.epay.brick.picpick.PPImageView;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import executor.ExecutorHolder;

/**
 * The picker grid's thumbnail loads: the request pending for each item, and finished requests kept
 * for reuse. Decoded bitmaps come back to handler as message 102.
 */
public final class ImageLoader {
    public ExecutorHolder executor;
    public Handler handler;
    public final Map<ImageItem, LoadRequest> pendingRequests = new ConcurrentHashMap<>();
    public final Queue<LoadRequest> recycledRequests = new ConcurrentLinkedQueue<>();

    /**
     * Pairs a decode task with the view it fills. The task is fixed, but view can be reassigned.
     */
    public static final class LoadRequest {
        public final LoadTask task;
        public PPImageView view;

        public LoadRequest(LoadTask task, PPImageView view) {
            this.task = task;
            this.view = view;
        }
    }
}
