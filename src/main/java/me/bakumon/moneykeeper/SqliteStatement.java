/*
 * Wraps one compiled Android SQLiteStatement for the adapters. The bind methods fill placeholders,
 * then executeInsert or executeUpdateDelete runs the statement, and close frees it.
 */
package me.bakumon.moneykeeper;

import android.database.sqlite.SQLiteStatement;

/**
 * A compiled write statement; indexes are 1-based.
 */
public final class SqliteStatement {
    private final SQLiteStatement statement;

    SqliteStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    /**
     * Returns the new row's id, or -1 when no row was inserted, as Android's SQLiteStatement does.
     */
    public long executeInsert() {
        return statement.executeInsert();
    }

    /**
     * Returns the number of rows changed, so 0 means no row matched.
     */
    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    public void close() {
        statement.close();
    }
}
