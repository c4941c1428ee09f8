package app.ui;

/**
 * Marks an SdkFragment shown full screen (epaysdk_full_screen_dialog style, no dialog background).
 */
public interface FullScreenDialog {
}
