/*
 * Carries the caller's CountDownLatch to the uploader; the caller's await returns once the count
 * reaches zero.
 */
package app.sync;

import app.monitor.MonitorUploader;

import java.util.concurrent.CountDownLatch;

/** An upload listener a waiting caller blocks on: the uploader counts its latch down when done. */
public class LatchUploadListener implements MonitorUploader.UploadListener {
    public final CountDownLatch latch;

    public LatchUploadListener(CountDownLatch latch) {
        this.latch = latch;
    }
}
