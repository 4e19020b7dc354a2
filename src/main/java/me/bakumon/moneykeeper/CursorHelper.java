package me.bakumon.moneykeeper;

import android.database.Cursor;

/**
 * Column lookups for the generated queries.
 */
public final class CursorHelper {

    private CursorHelper() {
    }

    /**
     * The index of the named column; a query that lacks it fails here with the column's name.
     */
    public static int getColumnIndex(Cursor cursor, String name) {
        return cursor.getColumnIndexOrThrow(name);
    }
}
