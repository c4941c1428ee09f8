/*
 * Reacts to package install and removal broadcasts for a push service that records a domain for
 * each package in register_domain.dat. On removal, it looks up the removed package's domain and
 * checks whether this app has a task of its own. If it does and the number of registered domains
 * is not exactly one, it waits a random time and starts the push message service, passing either
 * the service version or the domain to uninstall. On install, the package's domain is removed from
 * the set kept in uninstall.dat, and the file is deleted once that set is empty. Any error is
 * logged and swallowed.
 */
package com.netease.pushservice.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.netease.ASMPrivacyUtil;
import com.netease.pushservice.utils.FileUtil;
import com.netease.pushservice.utils.LogUtil;
import com.netease.pushservice.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PushServicePackageReceiver extends BroadcastReceiver {
    private static final String LOGTAG = LogUtil.makeLogTag(PushServicePackageReceiver.class);

    /**
     * Returns true when a running task has both its top and base activity in this app's package.
     * At most 100 tasks are checked, and when ASMPrivacyUtil.isPrivacyNotAllowed() is true the
     * list is empty, so the result is false.
     */
    private boolean checkIfRunning(Context context) {
        LogUtil.d(LOGTAG, "checkIfRunning()...");
        boolean isRunning = false;
        String packageName = "";
        try {
            // If the lookup fails, packageName stays empty and no task can match.
            packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e1) {
            LogUtil.d(LOGTAG, "could not find package name --> NameNotFound exception", e1);
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks;
        if (ASMPrivacyUtil.isPrivacyNotAllowed()) {
            tasks = new ArrayList<>();
        }
        else {
            tasks = activityManager.getRunningTasks(100);

        }

        for (ActivityManager.RunningTaskInfo task : tasks) {
            String topPackageName = task.topActivity.getPackageName();
            String basePackageName = task.baseActivity.getPackageName();

            // Both ends of the task must be this app; a task that only passes through it does not
            // count.
            if (topPackageName.equals(packageName) && basePackageName.equals(packageName)) {
                isRunning = true;
            }
        }
        return isRunning;

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d(LOGTAG, "onReceive()...");
        try {
            // The data string is required because the package name is cut from it below.
            if (intent != null && intent.getAction() != null && intent.getDataString() != null) {
                if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                    LogUtil.d(LOGTAG, "receive remove application broadcast");
                    Set<String> domains = null;
                    // strip the "package:" prefix
                    String packageName = intent.getDataString().substring(8);
                    // Only the size of this set is used, in the test below.
                    domains = Utils.getAllRegisterDomains();
                    String domain = FileUtil.getProperty("register_domain.dat", packageName);
                    // With no task of this app's own, the removal is ignored, even when a domain
                    // is recorded.
                    boolean isRunning = checkIfRunning(context);
                    if (!isRunning) {
                        LogUtil.d(LOGTAG, "there is no running application.");
                        return;
                    }
                    // size() != 1 also lets an empty set through; with exactly one registered
                    // domain, nothing is sent.
                    if (domain != null && domains != null && domains.size() != 1) {
                        String currentDomain = FileUtil.getProperty("register_domain.dat", packageName);

                        // The service version picks the extra: above 1 sends pomelo_has_service
                        // with the version, otherwise pomelo_uninstall with the domain; for
                        // example, version 2 sends pomelo_has_service=2.
                        int serviceVersion = Utils.getServiceVersion(context);
                        Intent mintent = new Intent();
                        mintent.setAction("netease.pomelo.push.dl.new.messageservice_V1");
                        // Targets the package named by Utils.getPackageName when there is one,
                        // else this app.
                        if (Utils.getPackageName(context) != null) {
                            mintent.setPackage(Utils.getPackageName(context));
                        } else {
                            mintent.setPackage(context.getPackageName());
                        }
                        if (serviceVersion > 1) {
                            mintent.putExtra("pomelo_has_service", serviceVersion);
                        } else {
                            mintent.putExtra("pomelo_uninstall", currentDomain);
                        }

                        // Sleeps for Utils.randomWaitTime(3000) milliseconds before starting the
                        // service, blocking the thread that delivered the broadcast.
                        SystemClock.sleep(Utils.randomWaitTime(3000));
                        try {
                            // Start failures are only logged; the request is not retried.
                            context.startService(mintent);
                        } catch (SecurityException se) {
                            LogUtil.e(LOGTAG, "start service error because of security Exception.");
                        } catch (Exception e) {
                            LogUtil.e(LOGTAG, "start service error.");
                        }
                    }
                } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {

                    LogUtil.d(LOGTAG, "receive add application broadcast");

                    // For example, the data "package:com.example.app" gives "com.example.app".
                    String packageName = intent.getDataString().substring(8);
                    String newDomain = null;

                    // Only packages with a domain recorded in register_domain.dat are processed.
                    newDomain = FileUtil.getProperty("register_domain.dat", packageName);

                    if (newDomain != null) {
                        boolean found = false;

                        // uninstall.dat holds a set of domains; the reinstalled package's domain
                        // is taken out of it if present.
                        Set<String> domains = FileUtil.getValues("uninstall.dat");
                        if (domains != null) {
                            for (String str : domains) {
                                if (newDomain.equals(str)) {
                                    found = true;
                                    break;
                                }
                            }

                            if (found) {
                                domains.remove(newDomain);
                                // An emptied set deletes the file instead of writing an empty one;
                                // otherwise the remaining domains are written back.
                                if (domains.size() == 0) {
                                    FileUtil.deleteFile("uninstall.dat");
                                } else {
                                    FileUtil.writeValues("uninstall.dat", domains);
                                }
                            }
                        }
                    }

                }}} catch (Throwable e) {
            // Throwable is caught so that no failure in either branch escapes onReceive.
            LogUtil.e(LOGTAG, "error occurs.", e);
        }
    }

}
