/*
 * Settings for four check channels, each with an on switch, a listener and a Monitor source, plus
 * one check interval.
 */
package selfcheck;

import monitor.Monitor;

public final class SelfCheckConfig implements SelfCheckListener {

    public boolean extraEnabled;
    public InfoListener extraListener;
    public Monitor extraSource;

    public boolean disposeEnabled;
    public InfoListener disposeListener;
    public Monitor disposeSource;

    public boolean careEnabled;
    public InfoListener careListener;
    public Monitor careSource;

    public boolean levelEnabled;
    public InfoListener levelListener;
    public Monitor levelSource;

    public long intervalMs;

    public static final class Builder {
        public SelfCheckConfig cfg;

        /**
         * Returns a builder whose config turns on all four channels with a 500 ms interval. One
         * Monitor and one LogInfoListener are shared by every channel, so matches from any channel
         * end up in the same careInfos list.
         */
        public static SelfCheckConfig.Builder create() {
            SelfCheckConfig.Builder builder = new SelfCheckConfig.Builder();

            Monitor monitor = new Monitor();
            InfoListener listener = new LogInfoListener();

            SelfCheckConfig cfg = new SelfCheckConfig();
            builder.cfg = cfg;

            cfg.careEnabled = true;
            cfg.careListener = listener;
            cfg.careSource = monitor;

            cfg.disposeEnabled = true;
            cfg.disposeListener = listener;
            cfg.disposeSource = monitor;

            cfg.extraEnabled = true;
            cfg.extraListener = listener;
            cfg.extraSource = monitor;

            cfg.levelEnabled = true;
            cfg.levelListener = listener;
            cfg.levelSource = monitor;

            cfg.intervalMs = 500L;

            return builder;
        }
    }
}
