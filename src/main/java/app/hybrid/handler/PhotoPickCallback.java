/*
 * Receives the path of the picked or taken photo. A non-null path is passed to a background
 * IdPhotoEncodeTask, and a null path is answered at once with code 7.
 */
package app.hybrid.handler;

import hybrid.bridge.HybridResponse;
import com.netease.epay.brick.picpick.PPHelper;
import com.netease.epay.sdk.base.util.TaskExecutor;

public final class PhotoPickCallback implements PPHelper.PPResult {
    public final TakeIdPhotoHandler host;

    public PhotoPickCallback(TakeIdPhotoHandler handler) {
        host = handler;
    }

    @Override
    public final void get(String path) {
        TakeIdPhotoHandler host = this.host;
        if (path != null) {
            IdPhotoEncodeTask idPhotoEncodeTask = new IdPhotoEncodeTask(host, path);
            TaskExecutor.getInstance().execute(idPhotoEncodeTask);
            return;
        }
        // This failure reply runs on the thread that delivered the result, not through the
        // main-thread post the encode task uses.
        host.callback.onResult(HybridResponse.forMessage(7, "", host.handlerName));
    }
}
