/*
 * A Monitor for one crash kind whose care values are the config texts mapped to its own name.
 */
package crash;

import java.util.ArrayList;
import java.util.List;

import config.CrashConfig;
import monitor.Monitor;
import selfcheck.InfoListener;

/**
 * The monitor of one crash kind ("java_crash", "native_crash"): it cares about the texts the crash
 * config lists under that kind (careAbout). The reporter receives what is found.
 */
public class CrashHook extends Monitor {
    public final String name;
    public final CrashConfig config;
    public final InfoListener reporter;

    public CrashHook(String name, CrashConfig config, InfoListener reporter) {
        this.name = name;
        this.config = config;
        this.reporter = reporter;
    }

    @Override
    public List<String> getCareValues() {
        ArrayList<String> values = new ArrayList<>();
        if (config != null && config.careAbout != null) {
            for (Object item : config.careAbout) {
                // Keeps an item only when careAboutMap maps it to this hook's name: with careAbout
                // [A, B], map {A: java_crash, B: native_crash} and name java_crash the result is
                // [A]; a null config or careAbout gives an empty list.
                if (name.equals(config.careAboutMap.get(item))) {
                    values.add((String) item);
                }
            }
        }
        return values;
    }
}
