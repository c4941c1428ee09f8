/*
 * Answers questions about the push setup on the device: which domains apps registered (read from
 * shared storage through FileUtil), which package's service handles the shared action, and that
 * service's version from its meta-data. When several packages offer the action, the first one
 * PackageManager returns is used.
 */
package com.netease.pushservice.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Helpers of the legacy push service: the domains registered by the apps on the device and the app that hosts the
 * shared message service (action "netease.pomelo.push.dl.new.messageservice_V1").
 */
public final class Utils {
    static final String SERVICE_ACTION = "netease.pomelo.push.dl.new.messageservice_V1";

    private Utils() {
    }

    /** The domains of register_domain.dat, or null when no app has registered one. */
    public static Set<String> getAllRegisterDomains() {
        return FileUtil.getValues("register_domain.dat");
    }

    static ResolveInfo service(Context context) {
        List<ResolveInfo> services = context.getPackageManager()
                .queryIntentServices(new Intent(SERVICE_ACTION), PackageManager.GET_META_DATA);
        // A null or empty list means no installed app offers the action.
        return services == null || services.isEmpty() ? null : services.get(0);
    }

    /** The package hosting the shared message service, or null when none is installed. */
    public static String getPackageName(Context context) {
        ResolveInfo info = service(context);
        return info == null ? null : info.serviceInfo.packageName;
    }

    /**
     * The version of the shared message service (its meta-data "pomelo_service_version", 1 when it has none), 0 when
     * none is installed.
     */
    public static int getServiceVersion(Context context) {
        ResolveInfo info = service(context);
        if (info == null) {
            return 0;
        }
        Bundle metaData = info.serviceInfo.metaData;
        // A service with no meta-data, or without that key, counts as version 1, which sets it
        // apart from 0, meaning none is installed.
        return metaData == null ? 1 : metaData.getInt("pomelo_service_version", 1);
    }

    /** A random wait below max milliseconds, so apps woken by the same broadcast don't all start at once. */
    public static long randomWaitTime(int max) {
        // Returns 0 to max-1, e.g. max 3000 gives at most 2999; max must be positive or
        // Random.nextInt throws.
        return new Random().nextInt(max);
    }
}
