/*
 * Implements a text-input length counter that counts an editable's characters and treats null as
 * zero, alongside string helpers that join a prefix, integer and suffix, or print a stack trace
 * and start a builder from a message.
 */
package androidx.compose.animation.core;

import android.text.Editable;

import com.google.android.material.textfield.TextInputLayout;

public final class LengthCounterHelper implements TextInputLayout.LengthCounter {
    public static String concatStringIntChar(String prefix, int number, char suffix) {
        return new StringBuilder(prefix).append(number).append(suffix).toString();
    }

    public static StringBuilder printAndBuild(Exception e, String msg) {
        e.printStackTrace();
        return new StringBuilder(msg);
    }

    @Override
    public int countLength(Editable editable) {
        return editable != null ? editable.length() : 0;
    }
}
