/*
 * Loads RecordType rows into a list: call runs the held statement against the DAO's database, and
 * readRecordTypes turns each cursor row into a RecordType. RecordTypeByTypeQuery also uses
 * readRecordTypes. The cursor is closed in a finally block, so a failure while reading still frees
 * it.
 */
package me.bakumon.moneykeeper;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import me.bakumon.moneykeeper.database.entity.RecordType;

/**
 * Re-runs the bound statement on each call; the statement is released only in finalize.
 */
final class RecordTypeEnabledQuery implements Callable<List<RecordType>> {
    final RecordTypeDaoImpl dao;
    final RoomSQLiteQuery statement;

    RecordTypeEnabledQuery(final RecordTypeDaoImpl dao, final RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    protected final void finalize() {
        this.statement.release();
    }

    /**
     * Reads every row as findType reads one.
     */
    static List<RecordType> readRecordTypes(final Cursor cursor) {
        // Column indexes are looked up by name once before the loop and reused for every row, so
        // the order of columns in the statement doesn't matter.
        final int idIndex = CursorHelper.getColumnIndex(cursor, "id");
        final int nameIndex = CursorHelper.getColumnIndex(cursor, "name");
        final int imgNameIndex = CursorHelper.getColumnIndex(cursor, "img_name");
        final int typeIndex = CursorHelper.getColumnIndex(cursor, "type");
        final int rankingIndex = CursorHelper.getColumnIndex(cursor, "ranking");
        final int stateIndex = CursorHelper.getColumnIndex(cursor, "state");
        // The row count sizes the list up front; an empty result gives an empty list, not null.
        final ArrayList<RecordType> list = new ArrayList<RecordType>(cursor.getCount());
        while (cursor.moveToNext()) {
            final RecordType recordType = new RecordType(cursor.getInt(idIndex), cursor.getString(nameIndex), cursor.getString(imgNameIndex), cursor.getInt(typeIndex), cursor.getLong(rankingIndex));
            // state is not a constructor argument, so it is set after construction; without this
            // line every RecordType read would keep the int default 0.
            recordType.setState(cursor.getInt(stateIndex));
            list.add(recordType);
        }
        return list;
    }

    @Override
    public final List<RecordType> call() {
        final Cursor cursor = DbQueries.query(this.dao.database, this.statement, false);
        try {
            return readRecordTypes(cursor);
        } finally {
            cursor.close();
        }
    }
}
