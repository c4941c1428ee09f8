package app.core;

/** A thread that receives finished-call records (MetricsThread). */
public interface MetricsSource {
}
