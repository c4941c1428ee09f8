/*
 * Uploads tracking points that were saved to disk as serialized DataPoint arrays, one batch per
 * file. The static sending flag lets one such task run at a time: onPreExecute cancels a second
 * task and onPostExecute releases the flag. doInBackground keeps at most 500 files, deleting the
 * rest in FileAgeComparator order, and waits at least three seconds. It then sends each remaining
 * file and deletes it once its upload succeeds.
 */
package com.netease.epay.sdk.base.datacoll;

import android.text.TextUtils;
import android.util.Log;

import com.netease.epay.sdk.base.util.FileAgeComparator;

import logformat.StringWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Arrays;

/**
 * 处理写在磁盘里面的埋点数据。
 */
public final class DiskDataSendTask extends DataSendTask<File> {

    public static boolean sending = false;

    @Override
    public final String doInBackground(File[] objects) {
        String result = null;
        if (isCancelled()) {
            result = "canceled";
        } else {
            int filesCount = objects == null ? 0 : objects.length;

            if (filesCount != 0) {
                long beginTime = System.currentTimeMillis();
                int i = 0;
                // 清理掉老数据，被删除的文件不再发送
                if (filesCount > 500) {
                    Arrays.sort(objects, new FileAgeComparator());
                    for (; i < filesCount - 500; i++) {
                        objects[i].delete();
                    }
                }

                long diffTime = System.currentTimeMillis() - beginTime;
                // Pads the start to three seconds from beginTime: if trimming took 400 ms, the
                // thread sleeps 2600 ms. An interrupt only cuts the wait short.
                if (diffTime < 3 * 1000) {
                    try {
                        Thread.sleep(3 * 1000 - diffTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                for (; i < filesCount; i++) {
                    try {
                        // 从文件中反序列化DataPoint数组
                        DataPoint[] data = DiskDataSendTask.readPoints(objects[i]);
                        // An unreadable file is skipped and kept on disk; a failed upload also
                        // keeps the file for a later run.
                        if (data == null) {
                            Log.e("epaySdk", StringWrapper.wrap("DiskDataSendTask:DataPoints Deserialization failed!!!"));
                        } else {
                            String postStr = DataSendTask.toPayload(data);
                            // 发送
                            if (!TextUtils.isEmpty(postStr) && postPayload(postStr)) {
                                objects[i].delete();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any unexpected exception stops the whole loop and leaves the remaining
                        // files untouched.
                        break;
                    }
                }
            }
        }

        return result;
    }

    @Override
    public final void onPostExecute(String result) {
        super.onPostExecute(result);
        // A canceled result does not clear the flag, because the flag belongs to the task that is
        // still sending.
        if (!"canceled".equals(result)) {
            sending = false;
        }
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        if (sending) {
            cancel(true);
        }
        sending = true;
    }

    /**
     * Returns null when the file is null, missing, or cannot be read or cast to DataPoint[]; once
     * opened, the stream is closed in every case.
     */
    public static DataPoint[] readPoints(File f) {
        ObjectInputStream ois = null;
        DataPoint[] data = null;
        try {
            if (f != null && f.exists()) {
                FileInputStream fis = new FileInputStream(f);
                ois = new ObjectInputStream(fis);
                data = (DataPoint[]) ois.readObject();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }
}
