/*
 * Holds one process-wide debug switch, volatile so a change on one thread is seen by others.
 */
package websdk;

/**
 * Switches of the web SDK. AppInitializer turns the debug mode off at start-up.
 */
public final class WebSdkFlags {
    /** Debug mode of the web SDK (web debugging, verbose bridge logs). */
    public static volatile boolean enabled = false;

    private WebSdkFlags() {
    }
}
