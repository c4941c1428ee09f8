/*
 * Loads error_code.json from the app assets into ErrorCodeManager, holding the manager's lock for
 * the whole load. It then marks the manager loaded and wakes every thread blocked in waitForLoad.
 * Readers of the manager block until this has run.
 */
package errorcode;

import android.content.res.AssetManager;

import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;
import com.netease.epay.sdk.base.util.EpayLog;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

public final class ErrorCodeLoader implements Runnable {
    public final ErrorCodeManager manager;

    public ErrorCodeLoader(ErrorCodeManager errorCodeManager) {
        this.manager = errorCodeManager;
    }

    @Override
    public final void run() {
        ErrorCodeManager errorCodeManager = this.manager;
        synchronized (errorCodeManager.lock) {
            // Once loaded is set, later runs do nothing, so the asset is parsed at most once.
            if (!errorCodeManager.loaded) {
                AssetManager assets = errorCodeManager.context.getAssets();
                Buffer buffer = new Buffer();
                BufferedSource source = null;
                try {
                    InputStream stream = assets.open("error_code.json");
                    if (stream == null) {
                        throw new IllegalArgumentException("in == null");
                    }
                    source = Okio.buffer(Okio.source(stream));
                    source.readAll(buffer);
                } catch (Exception e) {
                    // A missing or unreadable asset is reported and leaves the buffer empty or
                    // partly filled; the load still finishes below.
                    EpayLog.reportException("EP0110", e);
                } finally {
                    if (source != null) {
                        try {
                            source.close();
                        } catch (IOException e2) {
                            EpayLog.reportException("EP01E8", e2);
                        }
                    }
                }
                // An empty buffer skips parsing, so mappings stays null and every lookup returns
                // its code unchanged.
                if (buffer.size() > 0) {
                    errorCodeManager.parseErrorCodes(new String(buffer.readByteArray(), StandardCharsets.UTF_8));
                }
                // loaded is set even when reading failed, so threads waiting in waitForLoad are
                // released either way.
                errorCodeManager.loaded = true;
                errorCodeManager.lock.notifyAll();
            }
        }
    }
}
