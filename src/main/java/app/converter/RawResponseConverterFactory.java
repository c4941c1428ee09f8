/*
 * Overrides the null default to hand out the shared identity converter, so responses pass through
 * unconverted.
 */
package app.converter;

import androidx.annotation.Nullable;

public final class RawResponseConverterFactory extends ConverterFactory {
    @Override // app.converter.ConverterFactory
    @Nullable
    public final ResponseConverter getConverter() {
        return IdentityResponseConverter.INSTANCE;
    }
}
