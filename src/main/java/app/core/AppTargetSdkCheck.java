/*
 * Compares the host app's targetSdkVersion with a fixed ceiling of 31. Only when the app targets
 * higher does it append one WarningInfo to the report, carrying both values and a Chinese-language
 * suggestion.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class AppTargetSdkCheck implements CompatCheck {
    public final ApplicationInfo appInfo;
    public final int expectedTargetSdk;

    public AppTargetSdkCheck(Context ctx) {
        this.appInfo = ctx.getApplicationInfo();
        this.expectedTargetSdk = 31;
    }

    @Override
    public final void check(CompatReport report) {
        int currentTargetSdk = this.appInfo.targetSdkVersion;
        // The test is strictly greater, so targeting exactly 31 passes, while 33 gives current
        // "33" and expect "31".
        if (currentTargetSdk > expectedTargetSdk) {
            final String currentStr = String.valueOf(currentTargetSdk);
            final String expectedStr = String.valueOf(expectedTargetSdk);
            final WarningInfo warning = new WarningInfo();
            warning.type = "targetSdkVersion";
            warning.current = currentStr;
            warning.expect = expectedStr;
            warning.suggestion = "支付SDK暂未兼容targetSdkVersion到" + currentTargetSdk;
            report.warnings.add(warning);
        }
    }
}
