/*
 * Base factory whose default getConverter returns null; subclasses may override it.
 */
package app.converter;

import androidx.annotation.Nullable;

public abstract class ConverterFactory {

    @Nullable
    public ResponseConverter getConverter() {
        return null;
    }
}
