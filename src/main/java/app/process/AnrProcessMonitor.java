/*
 * Sets up ANR monitoring. It stores the monitor and listener in inherited fields and tries to
 * confirm that the current process has a name. The first attempt uses the running-process list and
 * the second reads the process's /proc cmdline file. It then registers itself with the shared
 * AnrHandler, and stop() unregisters it. Exceptions in either lookup are caught and ignored, so a
 * failed lookup does not stop registration.
 */
package app.process;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.netease.ASMPrivacyUtil;
import com.netease.epay.brick.rcollect.anr.AnrHandler;

import monitor.Monitor;

import selfcheck.CareInfoChecker;
import selfcheck.InfoListener;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public final class AnrProcessMonitor extends CareInfoChecker {

    public final void init(Context context, Monitor monitor, InfoListener listener) {
        this.monitor = monitor;
        this.listener = listener;
        boolean match = false;
        int pid = android.os.Process.myPid();
        try {
            // 方法1，通过pid找进程名。
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> list;
                // When privacy rules forbid reading the process list, an empty list is used
                // instead, which leaves match false so the /proc file fallback runs.
                if (ASMPrivacyUtil.isPrivacyNotAllowed()) {
                    list = new ArrayList<>();
                } else {
                    list = am.getRunningAppProcesses();
                }
                if (list != null) {
                    for (ActivityManager.RunningAppProcessInfo info : list) {
                        if (info.pid == pid && !TextUtils.isEmpty(info.processName)) {
                            match = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception ignore) {

        }
        // Reached when the service is missing, the list is null or empty, no entry has this pid
        // with a non-empty name, or the first attempt threw.
        if (!match) {
            // 方法2，通过读取文件来获取进程名。
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
                String line = reader.readLine();
                if (!TextUtils.isEmpty(line)) {
                    TextUtils.isEmpty(line.trim());
                }
            } catch (Exception ignore) {

            } finally {
                // Closing in finally releases the file even when readLine throws, and a failure to
                // close is ignored.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ignore) {
                    }
                }
            }
        }
        //初始化监听
        AnrHandler.instance.initialize(context, this);
    }

    public final void stop() {
        AnrHandler.instance.unregister();
    }
}
