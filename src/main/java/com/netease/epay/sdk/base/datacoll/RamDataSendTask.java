/*
 * Sends one in-memory batch of tracking points and, when the upload fails, saves the batch to disk
 * for a later attempt.
 */
package com.netease.epay.sdk.base.datacoll;

import android.text.TextUtils;
import android.util.Log;

import logformat.StringWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * http发送埋点数据
 */
public final class RamDataSendTask extends DataSendTask<DataPoint> {

    @Override
    public final String doInBackground(DataPoint[] objects) {
        String postStr = DataSendTask.toPayload(objects);
        // 发送失败时保存到本地
        if (!TextUtils.isEmpty(postStr) && !postPayload(postStr)) {
            writeData2Disk(objects);
        }
        return null;
    }

    /**
     * Writes the array as one serialized object to cacheDir followed by the current time in
     * milliseconds and ".epaydc", the form DiskDataSendTask.readPoints reads back. The name is
     * appended with no separator, so cacheDir must end in one for the file to land inside it. With
     * a null cacheDir the batch is dropped.
     */
    private void writeData2Disk(DataPoint[] data) {
        String path = DataPointBatcher.cacheDir;
        if (path != null) {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            path = new StringBuilder(path).append(System.currentTimeMillis()).append(".epaydc").toString();
            ObjectOutputStream oos = null;
            try {
                FileOutputStream fout = new FileOutputStream(path);
                oos = new ObjectOutputStream(fout);
                oos.writeObject(data);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("epaySdk", StringWrapper.wrap("RamDataSendTask:DataPoints writeData2Disk failed!!!"));
            } finally {
                if (oos != null) {
                    try {
                        oos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
