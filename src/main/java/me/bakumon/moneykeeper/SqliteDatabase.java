package me.bakumon.moneykeeper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomSQLiteQuery;

/**
 * The open database connection as the generated code sees it.
 */
public final class SqliteDatabase {
    private final SQLiteDatabase database;

    public SqliteDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    /**
     * Runs a query whose arguments are bound as strings.
     */
    public Cursor query(String sql, String... args) {
        return database.rawQuery(sql, args);
    }

    /**
     * Runs a query with its arguments bound as their own types, so numbers compare as numbers.
     */
    public Cursor query(final RoomSQLiteQuery query) {
        return database.rawQueryWithFactory((db, driver, editTable, program) -> {
            query.bindTo(program);
            return new android.database.sqlite.SQLiteCursor(driver, editTable, program);
        }, query.getSql(), new String[0], null);
    }

    public SqliteStatement compileStatement(String sql) {
        return new SqliteStatement(database.compileStatement(sql));
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    public void close() {
        database.close();
    }
}
