// Stand-in for SenseTime SenseID's bank-card OCR entry (com.sensetime.senseid.sdk.ocr.bank.BankCardApi), a vendor
// SDK that is not served. No recognition engine here: frames are taken and dropped, so no card is ever read and the
// listener is never called; the scan page waits until the user leaves it.
package com.sensetime.senseid.sdk.ocr.bank;

import android.content.Context;
import android.graphics.Rect;

import com.sensetime.senseid.sdk.ocr.common.type.Size;

public final class BankCardApi {
    private static OnBankCardScanListener listener;
    private static boolean running;

    private BankCardApi() {
    }

    public static void init(Context context, String licensePath, String modelPath, OnBankCardScanListener scanListener) {
        listener = scanListener;
    }

    public static void start() {
        running = true;
    }

    public static void stop() {
        running = false;
    }

    public static void release() {
        running = false;
        listener = null;
    }

    public static void inputData(byte[] data, Size previewSize, Rect cropRect, int rotation) {
        // No engine: the frame is not recognised.
    }
}
