/*
 * Collects formatted log lines from any thread into a queue that one "SyncLogWriter" thread
 * drains. That thread encrypts each line, appends it to a local log file, and uploads the file
 * once it reaches mMaxSize, on a flush command, or when a main-looper timer fires
 * mMinUploadInterval after the last upload attempt. Control commands travel through the same queue
 * as log lines, so they act in order with pending lines. LogUploader posts texts on its own
 * thread. Classified upload failures are kept in a size-capped failure file, which is sent after
 * the next successful upload. of keeps one shared instance in sLogDump, and stop clears it.
 */
package com.netease.loginapi.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.annotation.Logout;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.library.URSBaseResponse;
import com.netease.loginapi.library.URSJsonResponse;
import com.netease.loginapi.library.vo.PLogUpload;
import com.netease.loginapi.library.vo.SdkConfig;
import com.netease.urs.android.http.HttpMethod;
import com.netease.urs.android.http.entity.JsonEntity;
import com.netease.urs.android.http.entity.StringEntity;
import com.netease.urs.android.http.utils.Strings;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 用于记录日志的类<br/>
 */
@Logout(0)
@Deprecated
public class LogDump implements Runnable {

    public static interface LogContentHandler {
        void handle(String content);
    }

    public static interface OnLogUploadListener {
        void onSuccess();

        void onFail(String line, Exception e);
    }

    public static class TestCondition {

        public boolean forceException;
        public boolean forceBizError;

    }

    /**
     * Creates the shared instance only on the first call. Later calls ignore context and
     * productName.
     */
    public static LogDump of(Context context, String productName) {

        LogDump dump = sLogDump;
        if (dump == null) {
            dump = new LogDump(context, productName);
            sLogDump = dump;
        }

        sLogDump = dump;
        return sLogDump;
    }

    /**
     * Carries both formatted log lines and the CMD_* marker strings to the writer thread. The
     * queue is unbounded, so offer is not refused for capacity.
     */
    private BlockingQueue<String> mLogs = new LinkedBlockingQueue<String>();
    /**
     * dump drops lines whose Integer level is above this value. A value of 0 makes the private
     * dump report success without queueing anything.
     */
    private int mLogLevel = android.util.Log.VERBOSE;
    private static LogDump sLogDump;
    private Context mAppContext;
    private int mMaxSize = (int) Capacity.KB.toByte(5);
    private String mKey;
    private String mId;
    private File mFile;
    private TestCondition condition;
    /**
     * Byte cap for the upload-failure file. setProperties keeps it at twice mMaxSize; applyConfig
     * does not update it.
     */
    private int mMaxFailFileSize = mMaxSize * 2;
    private int mMinUploadInterval = (int) TimeUnit.MINUTES.toMillis(10);
    private SyncTextFile mFailFile;
    private NEConfig mConfig;
    private LogUploader mLogUploader = new LogUploader();
    private AtomicBoolean mIsRunning = new AtomicBoolean(false);
    private boolean mUseHttps = true;
    /**
     * Runs on the main looper. Each MESSAGE_ID message only queues a flush; resetTimer re-arms the
     * message on every upload attempt.
     */
    private Handler mTimer = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MESSAGE_ID) {
                Trace.p(LogDump.class, "timer drive flush");
                flush();
            }
            return true;
        }
    });

    private void cancelTimer() {
        mTimer.removeMessages(MESSAGE_ID);
    }

    private File createDefaultLogFile() {
        if (mAppContext == null) {
            return null;
        }
        File file = new File(Files.Local.getLogDir(mAppContext), LOG_FILE);
        try {
            Files.ensureExist(file);
        } catch (Exception e) {
            Trace.pStack(getClass(), e);
        }
        return file;
    }

    /**
     * Caches id and key from mConfig on first use. Returns "#" + id + "|" + ciphertext, or null
     * when validation fails or encryption throws, and the writer thread then drops that line.
     */
    private String encryptLog(String line) {
        String id = mId != null ? mId : (mId = mConfig.getId());
        String key = mKey != null ? mKey : (mKey = mConfig.getKey());

        try {
            if (!SdkUtils.validateIdAndKey(id, key)) {
                Trace.p(LogDump.class, "Sdk not init");
                return null;
            }
            return SEP_4SVR + id + "|" + AESUtil.encrypt(line, key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds "time|level|tag|account|content" plus a newline, with an empty account when no user
     * name is set. Example: level "4", tag "Net", content "ok" gives "<time>|4|Net||ok\n".
     */
    private String formatLog(String level, String tag, String content) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS", Locale.getDefault()).format(new Date(System
                .currentTimeMillis()));
        String account = mConfig.getUserName();
        return String.format("%s|%s|%s|%s|%s\n", time, level, tag, account == null ? "" : account, content);
    }

    /**
     * Prefixes LOG_PRE_TAG so each entry starts on a new line. safeAppendUFLog later splits the
     * failure file on this same prefix to find entries.
     */
    private String getAppendableLog(String line, boolean encrypt) {
        if (encrypt) {
            line = encryptLog(line);
            if (line == null) {
                return null;
            }
        }
        return LOG_PRE_TAG + line;
    }

    /**
     * Creates the failure file if needed and caches its SyncTextFile wrapper in mFailFile. Returns
     * null if creating the file throws.
     */
    private SyncTextFile getFailUploadFile() {
        File file = new File(Files.Local.getLogDir(mAppContext), UPLOAD_FAIL_FILE);
        try {
            Files.ensureExist(file);
            SyncTextFile syncFile = mFailFile != null ? mFailFile : (mFailFile = new SyncTextFile(file));
            return syncFile;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Texts shorter than 10 are not sent. On success the failure file is emptied. On failure the
     * returned text is logged again at level 2 through dump, so it goes back into the main log
     * rather than the failure file.
     */
    private void invokeFailFileUploadIfNotEmpty() {
        final SyncTextFile failFile = getFailUploadFile();
        if (failFile.length() < 10) {
            Trace.p(getClass(), "错误日志无内容，放弃发送");
            return;
        }
        String content = failFile.read();
        Trace.p(getClass(), "准备发送错误日志，长度为:%s", content == null ? "0" : content.length());
        mLogUploader.upload(content, new OnLogUploadListener() {
            @Override
            public void onSuccess() {
                failFile.empty();
                Trace.p(LogDump.class, "错误日志发送成功");
            }

            @Override
            public void onFail(String line, Exception e) {
                dump(2, getClass().getSimpleName(), line);
            }
        });
    }

    /**
     * Re-arms the timer first, so the next timed flush counts from this attempt. A missing or
     * under-10-byte file only triggers sending the failure file. Otherwise the whole file is read,
     * handed to the asynchronous uploader and deleted at once, whatever the upload result. That is
     * why failed texts are saved through the failure file.
     */
    private File invokeUpload(File file) throws IOException {
        resetTimer();
        if (file == null || !file.exists() || file.length() < 10) {
            Trace.p(getClass(), "文件不存在或长度过小，放弃发送日志");
            invokeFailFileUploadIfNotEmpty();
            return null;
        }
        String text = IOs.readAsString(new FileInputStream(file), "utf-8");
        if (text != null) {
            mLogUploader.upload(text, new OnLogUploadListener() {
                @Override
                public void onSuccess() {
                    invokeFailFileUploadIfNotEmpty();
                }

                @Override
                public void onFail(String line, Exception e) {
                    if (!TextUtils.isEmpty(line)) {
                        safeAppendUFLog(getFailUploadFile(), line, mMaxFailFileSize);
                    }
                }
            });
        }
        Trace.p(getClass(), "日志即将被发送，长度为:%s\n", mFile.length());
        String logFilePath = file.getAbsolutePath();
        file.delete();
        return new File(logFilePath);
    }

    /**
     * Loads a stored SdkConfig for this product from "local_config" and applies it. In debug
     * builds the properties log.maxsize, log.interval and log.level then override it; each
     * defaults to the current value, and the level defaults to 4.
     */
    private void readConfig() {
        SdkConfig config = (SdkConfig) Files.Local.readObject(mConfig.getProduct(), mAppContext, "local_config",
                SdkConfig.class);
        if (config != null) {
            Trace.p(getClass(), "Config Read:%s", config);
            applyConfig(config);
        }

        if (DEBUG) {
            try {
                Property prop = new Property(Files.Local.getProperty());
                int maxsize = prop.getInt("log.maxsize", mMaxSize);
                int interval = prop.getInt("log.interval", mMinUploadInterval);
                mLogLevel = prop.getInt("log.level", 4);
                setProperties(maxsize, interval);
                Trace.p(getClass(), "Read from properties, set max size %skb, interval %ss",
                        (int) mMaxSize / 1024,
                        TimeUnit.MILLISECONDS.toSeconds(mMinUploadInterval));
            } catch (IOException e) {
            }
        }
    }

    private void resetTimer() {
        cancelTimer();
        mTimer.sendEmptyMessageDelayed(MESSAGE_ID, mMinUploadInterval);
    }

    /**
     * Content that keeps the total under maxSize is simply appended. Otherwise, holding the file's
     * lock, the file is split into entries on LOG_PRE_TAG. Entries are walked from the last
     * backward, subtracting each one's byte size until the total drops below maxSize; empty pieces
     * are skipped without counting. The file is then rewritten as the remaining leading entries,
     * rejoined with LOG_PRE_TAG, followed by content. Example: maxSize 10240, file 9000, content
     * 2000 gives a total of 11000, so trailing entries totalling at least 760 bytes are removed.
     */
    private void safeAppendUFLog(SyncTextFile logFile, String content, int maxSize) {
        long len = content.getBytes().length;
        long totalSize = logFile.length() + len;
        if (totalSize < maxSize) {
            logFile.write(UF_BLOCK_SEPARATOR + content, true);
        } else {
            logFile.lock();
            try {
                File file = logFile.file();
                String text = IOs.readAsString(new FileInputStream(file), "utf-8");
                String[] strachs = text.split(LOG_PRE_TAG);
                int i = strachs.length - 1;
                for (; i >= 0 && totalSize >= maxSize; i--) {
                    if (strachs[i].equals(UF_BLOCK_SEPARATOR)) {
                        continue;
                    }
                    totalSize -= strachs[i].getBytes().length;
                    Trace.p(getClass(), "Reduce Log %s:" + strachs[i]);
                }

                String newlog = Strings.implode(LOG_PRE_TAG, strachs, 0, i) + content;
                BufferedWriter writer = new BufferedWriter(new FileWriter(file));
                writer.write(newlog);
                writer.flush();
                writer.close();
            } catch (Exception e) {
                Trace.pStack(getClass(), e);
            } finally {
                logFile.unLock();
            }
        }
    }

    private String tagFromClass(Class<?> clz) {
        return clz.getSimpleName();
    }

    /**
     * mConfig must be set before readConfig, which reads the product and id from it.
     */
    private LogDump(Context context, String appName) {
        mAppContext = context != null ? context.getApplicationContext() : context;
        mConfig = URSdk.getConfig(appName);
        readConfig();
    }

    /**
     * A null config is ignored. A level of 0 or less uploads the current file at once on the
     * calling thread. Otherwise CMD_APPLY_CONFIG is queued so the writer thread re-checks the file
     * size against the new mMaxSize.
     */
    public void applyConfig(SdkConfig config) {
        if (config == null) {
            return;
        }
        mMaxSize = (int) Capacity.KB.toByte(config.getLogSize());
        mLogLevel = config.logLevel;
        mUseHttps = config.isHttps;
        resetTimer();
        Trace.p(getClass(), "Apply Log Config, size:%s, loglevel %s", config.logSize, config.logLevel);
        if (mLogLevel <= 0) {
            Trace.p(getClass(), "日志被关闭");
            try {
                invokeUpload(mFile);
            } catch (IOException e) {
            }
        } else {
            dump(CMD_APPLY_CONFIG);
        }
    }

    public void d(String tag, Object content) {
        dump(5, tag, content);
    }

    /**
     * Returns -1 when an Integer level exceeds mLogLevel, 1 when the line was queued, and 0
     * otherwise, including when anything throws. A Throwable is rendered as a short stack trace. A
     * non-Integer level skips filtering, and a null level is written as "10". Example: with
     * mLogLevel 4, d (level 5) returns -1 while i (level 4) is queued.
     */
    public int dump(Object level, String tag, Object content) {
        try {
            if (level instanceof Integer) {
                int intLevel = (Integer) level;
                if (intLevel > mLogLevel) {
                    return -1; // 控制等级为：大于配置等级
                }
            }
            String result;
            if (content instanceof Throwable) {
                result = Trace.simpleStackTrace((Throwable) content);
            } else {
                result = content == null ? null : String.valueOf(content);
            }

            return dump(formatLog(level != null ? level.toString() : "10", tag, result)) ? 1 : 0;
        } catch (Throwable e) {
            return 0;
        }
    }

    public void e(String tag, Object content) {
        dump(2, tag, content);
    }

    /**
     * Only queues CMD_FLUSH. The upload runs on the writer thread after every line queued before
     * it.
     */
    public void flush() {
        if (!isRunning()) {
            Trace.p(getClass(), "LogDump is not running");
            return;
        }
        mLogs.offer(CMD_FLUSH);
    }

    public File getFile() {
        if (mFile == null) {
            mFile = createDefaultLogFile();
        }
        return mFile;
    }

    public File getUFFile() {
        return getFailUploadFile().file();
    }

    public void i(String tag, Object content) {
        dump(4, tag, content);
    }

    public boolean isRunning() {
        return mIsRunning.get();
    }

    /**
     * Deletes every file in the log directory, the failure file included. Any exception, such as a
     * null listing, is swallowed.
     */
    public synchronized void remove() {
        try {
            File dir = Files.Local.getLogDir(mAppContext);
            File[] files = dir.listFiles();
            for (File file : files) {
                file.delete();
            }
            Trace.p(getClass(), "Logs deleted");
        } catch (Exception e) {
        }
    }

    /**
     * 发送日志的方法
     */
    @Override
    public void run() {
        // Blocks on take until CMD_STOP or an interrupt ends the loop. A failure on one item is
        // traced and the loop continues. mIsRunning is cleared on exit, so the next private dump
        // call starts a new thread.
        try {
            while (true) {
                String line = mLogs.take();
                try {
                    if (line == null) {
                        break;
                    }
                    if (CMD_STOP.equals(line)) {
                        Trace.p(getClass(), "LogDump stopped");
                        break;
                    } else if (CMD_FLUSH.equals(line)) {
                        Trace.p(getClass(), "FLUSH Log");
                        invokeUpload(mFile);
                    } else {
                        if (!CMD_APPLY_CONFIG.equals(line)) {
                            // If encryption fails, for example before the SDK has a valid id and
                            // key, only this line is dropped.
                            String encryptedLog = getAppendableLog(line, ENCRYPT);
                            if (encryptedLog == null) {
                                Trace.p(getClass(), "Encrypt Failed:%s", line);
                                continue;
                            }
                            Files.append(mFile, encryptedLog);
                        }

                        // Also reached for CMD_APPLY_CONFIG, so a smaller configured size can
                        // trigger an upload without a new line.
                        if (mFile.length() >= mMaxSize) {
                            invokeUpload(mFile);
                            Trace.p(getClass(), "触发上传");
                        }
                    }
                } catch (Exception e) {
                    Trace.pStack(getClass(), e);
                }
            }
        } catch (InterruptedException e) {
            Trace.pStack(getClass(), e);
        } finally {
            mIsRunning.set(false);
        }

    }

    public void setFile(File file) {
        mFile = file;
    }

    public void setMaxLogSize(int maxLogSize) {
        mMaxSize = maxLogSize;
    }

    /**
     * Takes effect only in debug builds. maxsize is in KB and interval in seconds: (5, 600) gives
     * 5120 bytes, a 10240-byte failure cap and a 600000 ms timer.
     */
    public void setProperties(int maxsize, int interval) {
        if (!DEBUG) {
            return;
        }
        mMaxSize = maxsize * 1024;
        mMaxFailFileSize = mMaxSize * 2;
        mMinUploadInterval = (int) TimeUnit.SECONDS.toMillis(interval);
    }

    public void setTestCondition(TestCondition condition) {
        if (DEBUG) {
            this.condition = condition;
        }
    }

    /**
     * Synchronized, so two concurrent start calls cannot both see mIsRunning false and start two
     * writer threads.
     */
    public synchronized void start() {
        if (!mIsRunning.get()) {
            new Thread(this, "SyncLogWriter").start();
            mIsRunning.set(true);
            resetTimer();
            Trace.p(getClass(), "LogDump Start: LogLevel=>%s, MaxSize: %skb, TimerInterval=>%ss",
                    mLogLevel,
                    (int) mMaxSize / 1024,
                    TimeUnit.MILLISECONDS.toSeconds(mMinUploadInterval));
        }
    }

    /**
     * CMD_STOP queues behind pending lines, so those are still written before the thread exits.
     * Clearing sLogDump makes the next of call build a new instance.
     */
    public synchronized void stop() {
        Trace.p(getClass(), "LogDump Stop");
        if (isRunning()) {
            dump(CMD_STOP);
        }
        cancelTimer();
        sLogDump = null;
    }

    public void w(String tag, Object content) {
        dump(3, tag, content);
    }

    public void d(Class<?> clz, Object content) {
        dump(5, tagFromClass(clz), content);
    }

    public void e(Class<?> clz, Object content) {
        dump(2, tagFromClass(clz), content);
    }

    public void i(Class<?> clz, Object content) {
        dump(4, tagFromClass(clz), content);
    }

    public void w(Class<?> clz, Object content) {
        dump(3, tagFromClass(clz), content);
    }

    /**
     * Checks run in this order: no context or no network drops the content; the writer thread is
     * started if needed; level 0 reports success without queueing; then the log file is created.
     * Commands use this same path, so without a network they are dropped too.
     */
    private boolean dump(String content) {
        Trace.p(getClass(), content);
        if (mAppContext == null) {
            Trace.p(getClass(), "Context not set");
            return false;
        }

        if (!Devices.networkValid(mAppContext)) {
            Trace.p(getClass(), "无网络，日志不记录");
            return false;
        }

        if (!isRunning()) {
            start();
        }

        if (mLogLevel == 0) {
            return true;
        }

        if (mFile == null && (mFile = createDefaultLogFile()) == null) {
            Trace.p(getClass(), "无法创建日志文件");
            return false;
        }

        if (content == null) {
            return false;
        }

        try {
            return mLogs.offer(content);
        } catch (Exception e) {
            Trace.pStack(getClass(), e);
            return false;
        }
    }

    // / consts
    private static final boolean ENCRYPT = true; // 加密开关
    private static final boolean COMPRESS_ENABLE = true; // 压缩开关
    private static final String LOG_FILE = "_log.txt";
    private static final String SEP_4SVR = "#";
    /**
     * Both files separate entries with this newline prefix. LogUploader strips every occurrence
     * before sending.
     */
    private static final String LOG_PRE_TAG = "\n";
    private static final int MESSAGE_ID = -586398791;
    private static final String UPLOAD_FAIL_FILE = "_fu_log_file.txt";
    private static final String UF_BLOCK_SEPARATOR = "";
    /**
     * run compares queue items to these markers with equals. The CRLF framing around the class
     * name keeps formatted lines, which end in a single "\n", from matching them.
     */
    private static final String CMD_STOP = "\r\n" + LogDump.class.getName() + MESSAGE_ID
            + "\r\n";
    private static final String CMD_FLUSH = "\r\n" + LogDump.class.getName() + MESSAGE_ID
            + "_flush_\r\n";
    private static final String CMD_APPLY_CONFIG = "\r\n" + LogDump.class.getName() + MESSAGE_ID
            + "_applyconfig_\r\n";
    private static boolean DEBUG = NEConfig.SDK_DEBUG;

    /**
     * Sends texts one at a time. upload adds to a copy-on-write buffer and starts a worker thread
     * only when it wins the compareAndSet on mUploading. The synchronized run drains the buffer,
     * clears the flag, and reclaims it if items arrived in the meantime.
     */
    public class LogUploader implements Runnable {
        private AtomicBoolean mUploading = new AtomicBoolean(false);
        private CopyOnWriteArrayList<UploadInfo> mBuffer = new CopyOnWriteArrayList<UploadInfo>();

        private LogUploader() {
        }

        /**
         * Both the server config flag and NEConfig's global flag must allow HTTPS.
         */
        private boolean useHttps() {
            return mUseHttps & NEConfig.isUseHTTPS();
        }

        @Override
        public synchronized void run() {
            do {
            while (mBuffer.size() > 0) {
                UploadInfo info = mBuffer.remove(0);
                String line = info.text;
                try {
                    // Removes every newline separator and the leading "#", then posts the trimmed
                    // content as a gzip-compressed JSON body.
                    String content = line.replace(LOG_PRE_TAG, "");
                    if (content.startsWith(SEP_4SVR)) {
                        content = content.replaceFirst(SEP_4SVR, "");
                    }
                    String url = (useHttps() ? "https" : "http") + "://log-collector.example/customers/access";
                    StringEntity body = new JsonEntity(new PLogUpload(mAppContext, content.trim(), mConfig));
                    body.enableCompress(new GZipCompress());
                    // Test hooks set through setTestCondition force an exception before the
                    // request or a business error after it.
                    if (condition != null && condition.forceException) {
                        throw URSException.ofRuntime(2003, "");
                    }
                    URSBaseResponse response = (URSJsonResponse) URSHttp.sync().want(URSJsonResponse.class)
                            .read(HttpMethod.POST, url, body);
                    if (condition != null && condition.forceBizError) {
                        throw URSException.ofBisuness(400, "Biz Test Error");
                    }
                    Trace.p(LogDump.class, "日志发送成功:%s", response.getCode());
                    if (info.l != null) {
                        info.l.onSuccess();
                    }
                } catch (Exception e) {
                    // onFail is called only for URSExceptions whose type and code map to a message
                    // here. It receives the original text plus an encrypted error entry. Other
                    // failures are only traced, so their text is neither retried nor saved.
                    if (e instanceof URSException) {
                        String msg = null;
                        if (((URSException) e).getType() == 1610612736) {
                            msg = "RPCE:" + ((URSException) e).getCode();
                        } else if (((URSException) e).getType() == 536870912) {
                            switch (((URSException) e).getCode()) {
                                case 2016:
                                    msg = "STATUS INVALID:" + ((URSException) e).getMessage();
                                    break;
                                case 2004:
                                    msg = "CONN REFUSED";
                                    break;
                                case 2003:
                                    msg = "CONN TIMEOUT";
                                    break;
                            }
                        }

                        if (msg != null) {
                            Trace.p(LogDump.class, "UploadFail:" + msg);
                            String nxtLog = formatLog("2", "LogDump", msg);
                            if (info.l != null) {
                                nxtLog = getAppendableLog(nxtLog, ENCRYPT);
                                info.l.onFail(line + (nxtLog == null ? "" : nxtLog), e);
                            }
                        } else {
                            Trace.p(LogDump.class, "HttpCodeException While Uploading: %s", e.toString());
                        }
                    } else {
                        Trace.p(getClass(), "Upload Failed:%s", Trace.strackTrace(e));
                    }
                }
            }
            // The flag is cleared before the re-check. An upload arriving meanwhile then either
            // starts a new worker or is picked up here by the compareAndSet.
            mUploading.set(false);
            } while (mBuffer.size() > 0 && mUploading.compareAndSet(false, true));
        }

        public void upload(String logContent, OnLogUploadListener listener) {
            mBuffer.add(new UploadInfo(logContent, listener));
            if (mUploading.compareAndSet(false, true)) {
                new Thread(this).start();
            }
        }

    }

    /**
     * Pairs an upload text with its optional callback. The callback is null-checked before each
     * use.
     */
    public static class UploadInfo {
        public String text;
        public OnLogUploadListener l;

        public UploadInfo(String text, OnLogUploadListener listener) {
            this.text = text;
            this.l = listener;
        }
    }
}
