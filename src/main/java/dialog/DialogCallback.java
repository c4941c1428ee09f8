package dialog;

/**
 * A listener handed to the SDK's dialogs; CallbackHolder keeps an empty one.
 */
public interface DialogCallback {
}
