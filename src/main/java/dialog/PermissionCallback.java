package dialog;

/**
 * Marks the object an SdkActivity hands a permission result back to (the web chrome client's
 * file chooser).
 */
public interface PermissionCallback {
}
