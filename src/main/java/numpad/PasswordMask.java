/*
 * Masks password text by showing every character as the first char of maskChar while keeping the
 * source length, so cursor and selection positions still line up with the real text.
 */
package numpad;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public final class PasswordMask extends PasswordTransformationMethod {
    public final String maskChar;

    public PasswordMask(String maskChar) {
        super();
        this.maskChar = maskChar;
    }

    @Override
    public final CharSequence getTransformation(CharSequence source, View v) {
        return new MaskedText(source);
    }


    public final class MaskedText implements CharSequence {
        public final CharSequence text;

        public MaskedText(CharSequence text) {
            super();
            this.text = text;
        }

        @Override
        public final int length() {
            return text.length();
        }

        @Override
        public final char charAt(int index) {
            return maskChar.charAt(0);
        }


        @Override
        public final CharSequence subSequence(int start, int end) {
            // Slices stay masked too: their charAt also returns the mask char.
            return new MaskedText(text.subSequence(start, end));
        }

    }
}
