package app.ui;

/**
 * Marks an SdkFragment shown as a dialog stretched to the window (match parent).
 */
public interface MatchParentDialog {
}
