/*
 * Holds one shared DefaultSdkInitializer, created when the class loads; the field is public and
 * can be replaced.
 */
package sdk;

/**
 * Holds the initializer (and logger) of the web SDK's support layer.
 */
public final class SdkHolder {
    public static DefaultSdkInitializer sdkInitializer = new DefaultSdkInitializer();

    private SdkHolder() {
    }
}
