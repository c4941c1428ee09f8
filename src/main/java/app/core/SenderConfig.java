package app.core;

/** Where MetricsThread's call metrics go; with a sender set, each finished call is reported. */
public interface SenderConfig {
}
