/*
 * Runnable that, when run, passes its stored list to the static SplitListenerWrapper.a together
 * with the wrapper it was built with, so that call can be posted to run later.
 */
package androidx.window.embedding;

import java.util.ArrayList;
import java.util.List;

public final class f_2 implements Runnable {
    public final ExtensionEmbeddingBackend.SplitListenerWrapper b;
    public final List c;

    public f_2(ExtensionEmbeddingBackend.SplitListenerWrapper splitListenerWrapper, ArrayList list) {
        this.b = splitListenerWrapper;
        this.c = list;
    }

    @Override
    public final void run() {
        ExtensionEmbeddingBackend.SplitListenerWrapper.a(this.b, this.c);
    }
}
