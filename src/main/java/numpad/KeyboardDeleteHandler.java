/*
 * Carries out the numpad backspace for the anchor view, which is either a GridPasswordView with
 * fixed cells or an EditText, and reports whether the field is empty afterwards.
 */
package numpad;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.netease.epay.sdk.base.view.gridpwd.GridPasswordView;
import com.netease.epay.sdk.base.view.gridpwd.NumKeyboardLayout;

public final class KeyboardDeleteHandler {
    public final NumKeyboardLayout keyboard;
    public final View view;

    public KeyboardDeleteHandler(KeyboardLayout keyboard, View view) {
        this.keyboard = keyboard;
        this.view = view;
    }

    /**
     * Also returns true when there was nothing to delete.
     */
    public final boolean handleDelete() {
        boolean deleteSuccess = true;
        if (view instanceof GridPasswordView) {
            GridPasswordView inputView = (GridPasswordView) view;
            // An empty first cell skips deletion entirely.
            if (inputView.passwordBytes[0] != null) {
                int i;
                // Scans back from passwordLength - 1 and clears the last filled cell. i ends at
                // that cell's index, so i <= 0 means cell 0 was cleared and the grid is now empty.
                for (i = inputView.passwordLength - 1; i >= 0; i--) {
                    if (inputView.passwordBytes[i] != null) {
                        inputView.passwordBytes[i] = null;
                        inputView.inputViews[i].setText(null);
                        break;
                    }
                }
                KeyboardCallback keyboardCallback = inputView.inputCallback;
                if (keyboardCallback != null) {
                    // Input is switched back on after every delete.
                    keyboardCallback.setEnabled(true);
                }
                inputView.onPasswordChanged();
                deleteSuccess = i <= 0;
            }
        } else if (view instanceof EditText) {
            EditText editText = (EditText) view;
            if (editText.length() > 0) {
                int selectionStart = editText.getSelectionStart();
                int selectionEnd = editText.getSelectionEnd();
                // A selected range is deleted as a whole.
                if (selectionEnd - selectionStart > 0) {
                    if (selectionStart >= 0 && selectionStart < selectionEnd) {
                        editText.getText().delete(selectionStart, selectionEnd);
                    } else {
                        int len = editText.length();
                        if (len > 0) {
                            editText.getText().delete(len - 1, len);
                        }
                    }
                } else if (selectionEnd == selectionStart) {
                    // With a collapsed cursor, the char before the cursor is deleted: "1234" with
                    // the cursor at 2 becomes "134". At position 0, or with no selection (both
                    // ends -1), the start falls below 0 and the last char is removed instead.
                    selectionStart--;
                    if (selectionStart >= 0 && selectionStart < selectionEnd) {
                        editText.getText().delete(selectionStart, selectionEnd);
                    } else {
                        int len = editText.length();
                        if (len > 0) {
                            editText.getText().delete(len - 1, len);
                        }
                    }
                }
                deleteSuccess = TextUtils.isEmpty(editText.getText());
            }
        }
        return deleteSuccess;
    }
}
