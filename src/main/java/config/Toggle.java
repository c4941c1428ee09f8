/*
 * One-method interface for reporting whether a feature is on.
 */
package config;

public interface Toggle {

    boolean isOn();
}
