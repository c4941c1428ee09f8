/*
 * Downloads the bean's real URL into the bean's file on the calling thread and reports the outcome
 * to an optional listener. Any existing file is deleted and parent folders are created first. For
 * a 200 or 206 response the body is copied in 16 KiB chunks. The bean's status is updated on
 * completion or failure. The listener gets onError on failure, or onSuccess only after both
 * streams are closed.
 */
package download;

import com.netease.sdk.downloader.DLBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadTask implements Runnable {
    public final DLBean bean;
    public final DownloadListener listener;

    /**
     * 構造
     *
     * @param bean     下載物件
     * @param listener 回調
     */
    public DownloadTask(DLBean bean, DownloadListener listener) {
        this.bean = bean;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // stays true unless a failure has been reported to the listener
        boolean isSuccess = true;
        HttpURLConnection conn;
        InputStream in = null;
        OutputStream out = null;
        try {
            URL url = new URL(bean.getRealUrl());
            conn = (HttpURLConnection) url.openConnection();
            // Both timeouts are 60 * 1000 = 60000 ms.
            conn.setConnectTimeout(60 * 1000);
            conn.setReadTimeout(60 * 1000);

            bean.setFile(new File(bean.getDirPath()));
            // The output stream below opens in append mode, so the old file is removed to make the
            // copy start from an empty file.
            if (bean.getFile().exists()) {
                bean.getFile().delete();
            }
            // A path with no parent makes getParentFile() null; the NullPointerException lands in
            // the catch as a failure.
            if (!bean.getFile().getParentFile().exists()) {
                bean.getFile().getParentFile().mkdirs();
            }
            // The file is created before the response code is known, so a failed request can still
            // leave an empty file behind.
            out = new FileOutputStream(bean.getFilePath(), true);
            // getResponseCode() sends the request; a network error here goes to the catch block.
            int respCode = conn.getResponseCode();
            // A 206 partial response is copied the same way as a full 200 body.
            if (respCode == HttpURLConnection.HTTP_OK || respCode == HttpURLConnection.HTTP_PARTIAL) {
                in = conn.getInputStream();
                byte[] buf = new byte[16 * 1024];
                int size;
                while ((size = in.read(buf)) != -1) {
                    out.write(buf, 0, size);
                }
                // 1003 is set only after the whole body is copied; 1005 marks a failure.
                bean.setStatus(1003);
                isSuccess = true;
            } else if (respCode == HttpURLConnection.HTTP_NOT_FOUND && listener != null) {
                isSuccess = false;
                String url2 = bean.getRealUrl();
                listener.onError(url2, "文件不存在!");
            } else {
                bean.setStatus(1005);
                isSuccess = false;
                if (listener != null) {
                    listener.onError(bean.getRealUrl(), "HTTP " + respCode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // isSuccess is cleared only when there is a listener; with none, nobody is notified
            // either way.
            bean.setStatus(1005);
            if (listener != null) {
                isSuccess = false;
                String url = bean.getRealUrl();
                String msg = e.getMessage();
                listener.onError(url, msg);
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            // onSuccess fires from finally, after both streams are closed; a failing close() is
            // only printed and does not stop it.
            if (listener != null && isSuccess) {
                String url3 = bean.getRealUrl();
                listener.onSuccess();
            }
        }
    }
}
