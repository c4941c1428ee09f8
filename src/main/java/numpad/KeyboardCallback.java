/*
 * Receives keypad input text with a clear flag, and switches input on or off.
 */
package numpad;

public interface KeyboardCallback {
    void onInput(String text, boolean clear);

    void setEnabled(boolean enabled);
}
