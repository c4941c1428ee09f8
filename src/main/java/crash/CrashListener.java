/*
 * Declares the library-watching calls and nests Reporter, which turns InfoListener callbacks into
 * report payloads: onCareInfo sends action careInfo with the list's text, and onDispose sends
 * action crash with the value, both through one private report method.
 */
package crash;

import java.util.ArrayList;

/** Told which native libraries were loaded, so it can watch those that may crash. */
public interface CrashListener {
    ArrayList getWatchedLibs();

    void onLibsLoaded(ArrayList libs);

    /**
     * Sends what the self-check monitors report (a crash text, the care texts found in it) to the
     * SDK's log upload while the crash monitor is enabled.
     */
    final class Reporter implements selfcheck.InfoListener {
        public final CrashMonitor monitor;
        public final config.CrashConfig config;

        public Reporter(CrashMonitor monitor, config.CrashConfig config) {
            this.monitor = monitor;
            this.config = config;
        }

        @Override
        public void onCareInfo(ArrayList<String> values) {
            // String.valueOf renders the list as [a, b], or as null when the list is null.
            report("careInfo", String.valueOf(values));
        }

        @Override
        public void onDispose(String value) {
            report("crash", value);
        }

        private void report(String action, String content) {
            // The enabled flag is read at each report, so turning the monitor on or off later
            // takes effect without a new Reporter; a null monitor drops every report.
            if (monitor == null || !monitor.enabled) {
                return;
            }
            app.report.ReportPayload.Builder builder = new app.track.CommonParamsBuilder();
            builder.action = action;
            builder.content = content;
            app.report.PacManReporter.report(new app.report.ReportPayload(builder));
        }
    }
}
