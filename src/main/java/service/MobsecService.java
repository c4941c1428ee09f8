/*
 * Two void calls with no arguments, init and loadSecInfo, neither returning a result.
 */
package service;

/** The mobile-security service: device id and anti-spam info. */
public interface MobsecService {
    void init();

    void loadSecInfo();
}
