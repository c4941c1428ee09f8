/*
 * Collection helpers for checking emptiness and joining items as text.
 */
package com.netease.httpdns.util;

import java.util.Collection;

import function.Converter;

public class CollectionUtil {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <T> String join(Collection<T> items, String separator, Converter<T, String> converter) {
        StringBuilder builder = new StringBuilder();
        if (items != null) {
            for (T item : items) {
                // The separator goes in only once the text is non-empty, so a first item
                // converting to "" adds none. For example, ["", "b"] joins to "b", while ["a",
                // "b"] with "," gives "a,b".
                if (builder.length() > 0) {
                    builder.append(separator);
                }
                builder.append(converter.call(item));
            }
        }
        return builder.toString();
    }
}
