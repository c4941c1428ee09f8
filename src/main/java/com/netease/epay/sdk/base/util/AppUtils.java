/*
 * Wraps PackageManager lookups and activity launches for the SDK: version queries, install and
 * package-identity checks, and starting intents parsed from URIs. Lookups fail quietly, reporting
 * the exception through EpayLog and returning -1, null or false instead of throwing. openUri turns
 * a URI into an intent and hands it to startActivityForIntent, which starts it only when some
 * activity matches.
 */
package com.netease.epay.sdk.base.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.netease.ASMPrivacyUtil;

import devicedata.DeviceInfo;

import java.util.List;

public class AppUtils {

    @Keep
    public static int getAppVersionCode(String packageName, Context context) {
        if (null == context) return -1;
        if (TextUtils.isEmpty(packageName)) return -1;
        try {
            PackageInfo pai = context.getPackageManager().getPackageInfo(packageName, 0);
            if (null != pai)
                return pai.versionCode;
        } catch (Exception e) {
            EpayLog.reportError("EP01A1", e);
        }
        return -1;
    }

    public static String getAppVersionName(Context context) {
        String localVersion = null;
        // A non-empty DeviceInfo.appVersion wins over the package lookup, even with a null
        // context; otherwise a failed lookup yields null.
        if (!TextUtils.isEmpty(DeviceInfo.appVersion)) return DeviceInfo.appVersion;
        if (null == context) return localVersion;

        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            String pkName = context.getPackageName();
            pi = pm.getPackageInfo(pkName, 16384);
        } catch (Exception ex) {
            EpayLog.reportError("EP0199", ex);
        }
        localVersion = pi != null ? pi.versionName : null;
        return localVersion;
    }

    /** Only an activity can start a page for a result. */
    public static boolean canStartForResult(Context context) {
        return context instanceof android.app.Activity;
    }

    public static boolean isDebugApp(Context context) {
        // Has no null check, so the context must be non-null; the answer is the debuggable bit of
        // the application flags.
        return (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isUtilApp(Context context) {
        return (null != context) && ("com.netease.util".equals(context.getPackageName()));
    }

    public static boolean isEpayApp(Context context) {
        return (null != context) && ("com.netease.epay".equals(context.getPackageName()));
    }

    /**
     * 检测某包名的app是否已安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (null == context) return false;
        if (TextUtils.isEmpty(packageName)) return false;
        try {
            // An unknown package makes this call throw, so reaching the return means it is
            // installed; each miss is also reported as an error event.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception ex) {
            EpayLog.reportError("EP01A0", ex);
        }
        return false;
    }

    public static void openUri(Context context, String uriString, boolean deleteComponent) {
        if (context == null) return;
        try {
            Intent browserIntent = Intent.parseUri(uriString, Intent.URI_INTENT_SCHEME);
            // For an "intent:" URI with deleteComponent set, the explicit component and selector
            // are dropped and the browsable category is added, so the intent resolves by its
            // action and data among browsable activities.
            if (deleteComponent && uriString.startsWith("intent:")) {
                browserIntent.setComponent(null);
                browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                browserIntent.setSelector(null);
            }

            startActivityForIntent(context, browserIntent);
        } catch (Exception e) {
            EpayLog.reportError("EP01A2_P", e);
        }
    }

    public static String startActivityForIntent(Context context, Intent intent) {
        try {
            String pkName = null;
            // resolveActivity picks the default handler; when its package is installed, setFlags
            // replaces every existing flag with NEW_TASK.
            ComponentName component = intent.resolveActivity(context.getPackageManager());
            if (component != null) {
                if (AppUtils.isPackageInstalled(context, component.getPackageName())) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            }


            List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // The intent starts only if at least one default activity matches; a non-activity
            // context also needs NEW_TASK, which is added unless ASMPrivacyUtil.isNewTaskIntent
            // returns true.
            if ((activities != null) && (activities.size() > 0)) {
                if ((!(context instanceof Activity)) && (!ASMPrivacyUtil.isNewTaskIntent(intent))) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
            // The resolved package name is returned whether or not the start happened; null means
            // nothing resolved or an exception was reported.
            if (component != null) {
                pkName = component.getPackageName();
            }
            return pkName;
        } catch (Exception e) {
            EpayLog.reportError("EP01A3_P", e);
            return null;
        }

    }


}
