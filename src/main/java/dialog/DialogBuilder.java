/*
 * Chainable dialog builder: each setter returns the builder, and build produces the
 * DialogFragment.
 */
package dialog;

import androidx.fragment.app.DialogFragment;

public interface DialogBuilder {
    DialogBuilder topImage(int imageId);

    DialogBuilder setTitle(String msg);

    DialogBuilder setMsg(String msg);

    DialogFragment build();
}
