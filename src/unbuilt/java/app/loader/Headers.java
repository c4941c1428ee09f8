package app.loader;

import java.util.Map;

/**
 * An interface for adding headers to an http url request to be loaded using
 * {@link ModelLoader}.
 */
public interface Headers {
    /**
     * An interface that returns a set of headers represented as a map from String -> String.
     */
    Map<String, String> getHeaders();

    // Public API.
    @SuppressWarnings("WeakerAccess")
    PrefStore DEFAULT = Headers.createDefault();

    /** Returns the default set of headers. */
    static PrefStore createDefault() {
        PrefStore.Builder result = new PrefStore.Builder();

        return new PrefStore(result.headers);
    }
}
