/*
 * Runs a record-type query as a Callable: each call executes the statement held since construction
 * against the DAO's database. The rows go through RecordTypeEnabledQuery.readRecordTypes, so both
 * queries build RecordType objects the same way.
 */
package me.bakumon.moneykeeper;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.List;
import java.util.concurrent.Callable;

import me.bakumon.moneykeeper.database.entity.RecordType;

/**
 * Re-runs the bound statement, with the kind bound, on each call; the statement is released only in finalize.
 */
final class RecordTypeByTypeQuery implements Callable<List<RecordType>> {
    final RecordTypeDaoImpl dao;
    final RoomSQLiteQuery statement;

    RecordTypeByTypeQuery(final RecordTypeDaoImpl dao, final RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    protected final void finalize() {
        this.statement.release();
    }

    @Override
    public final List<RecordType> call() {
        final Cursor cursor = DbQueries.query(this.dao.database, this.statement, false);
        // The cursor is closed in finally, so it is freed even when reading a row throws.
        try {
            return RecordTypeEnabledQuery.readRecordTypes(cursor);
        } finally {
            cursor.close();
        }
    }
}
