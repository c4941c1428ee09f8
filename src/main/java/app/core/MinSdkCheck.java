/*
 * Warns when the host app's minSdkVersion is below 19 by adding one WarningInfo to the report with
 * the current and expected values and a Chinese-language message.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class MinSdkCheck implements CompatCheck {
    public final ApplicationInfo appInfo;
    public final int minSdk;

    public MinSdkCheck(Context ctx) {
        this.appInfo = ctx.getApplicationInfo();
        this.minSdk = 19;
    }

    @Override
    public final void check(CompatReport report) {
        int currentMinSdk = this.appInfo.minSdkVersion;
        // The test is strict, so minSdkVersion 19 passes, while 18 warns with current "18" and
        // expect "19".
        if (currentMinSdk < minSdk) {
            WarningInfo detail = new WarningInfo();
            detail.type = "minSdkVersion";
            detail.current = String.valueOf(currentMinSdk);
            detail.expect = String.valueOf(minSdk);
            detail.suggestion = "支付SDK支持的minSdkVersion为" + minSdk + ", 当前minSdkVersion为" + currentMinSdk;
            report.warnings.add(detail);
        }

    }
}
