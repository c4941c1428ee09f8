/*
 * Looks up the "_data" column for a content URI, filtered by the given selection, and returns the
 * first row's value. It returns null when the query yields no cursor or no rows, or when it
 * throws; a thrown error is reported under code EP01D4. The cursor is always closed in the finally
 * block, whichever path returns.
 */
package com.netease.epay.sdk.base.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class UriUtil {


    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the provider has no such column, which the
                // catch turns into a null result.
                int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } catch (Exception e) {
            EpayLog.reportError("EP01D4", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }
}
