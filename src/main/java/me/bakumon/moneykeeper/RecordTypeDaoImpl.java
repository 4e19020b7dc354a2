/*
 * Implements RecordTypeDao over a RoomDatabase. Writes go through three adapters built once in the
 * constructor, and each write call gets its own transaction. countTypes and findType run a pooled
 * statement at once and release it in a finally. getEnabledTypes and getTypesByType hand their
 * statement to a query object wrapped in LiveData, which reruns when the RecordType table changes.
 */
package me.bakumon.moneykeeper;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.List;

import me.bakumon.moneykeeper.database.entity.RecordType;

/**
 * Each write calls beginTransaction before its try and endTransaction in the finally. setTransactionSuccessful runs only after
 * the adapter returns without throwing.
 */
public final class RecordTypeDaoImpl implements RecordTypeDao {
    /**
     * Not private; the query objects created below are given this dao, not the database itself.
     */
    final RoomDatabase database;
    private final EntityInsertionAdapter<RecordType> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<RecordType> deletionAdapter;
    private final EntityDeletionOrUpdateAdapter<RecordType> updateAdapter;

    public RecordTypeDaoImpl(final RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new RecordTypeInsertionAdapter(this, roomDatabase);
        this.deletionAdapter = new RecordTypeDeletionAdapter(this, roomDatabase);
        this.updateAdapter = new RecordTypeUpdateAdapter(this, roomDatabase);
    }

    @Override
    public final void insert(final RecordType... array) {
        this.database.beginTransaction();
        try {
            // Every element of the array is handled inside the same beginTransaction / endTransaction pair.
            this.insertionAdapter.insert(array);
            // Skipped when insert throws, so endTransaction rolls back all elements; a failure on
            // the third of five leaves none of the five stored.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void delete(final RecordType recordType) {
        this.database.beginTransaction();
        try {
            // Deletes one entity; the row count returned by handle is not used.
            this.deletionAdapter.handle(recordType);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void update(final RecordType... array) {
        this.database.beginTransaction();
        try {
            // The total row count returned by handleMultiple is not used.
            this.updateAdapter.handleMultiple(array);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final LiveData<List<RecordType>> getEnabledTypes() {
        // Only rows with state 0 are returned, ordered by ranking. The statement goes to the query
        // object and is not passed to release here, unlike in countTypes and findType.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM RecordType WHERE state = 0 ORDER BY ranking", 0);
        // The LiveData watches the RecordType table, so a write through insert, delete or update
        // here makes it run the query object again.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"RecordType"}, new RecordTypeEnabledQuery(this, statement));
    }

    @Override
    public final long countTypes() {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT count(RecordType.id) FROM RecordType", 0);
        final Cursor query = DbQueries.query(this.database, statement, false);
        try {
            long count;
            // count() gives one row even on an empty table, and that row reads 0; the else branch
            // only covers a cursor with no row at all.
            if (query.moveToFirst()) {
                count = query.getLong(0);
            } else {
                count = 0L;
            }
            return count;
        } finally {
            // Both run on every exit, and the cursor closes before the statement goes back through
            // release.
            query.close();
            statement.release();
        }
    }

    @Override
    public final LiveData<List<RecordType>> getTypesByType(final int type) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM RecordType WHERE state = 0 AND type = ? ORDER BY ranking", 1);
        // Fills the single ? at position 1, matching the parameter count of 1 given to acquire;
        // release is not called on this statement here.
        statement.bindLong(1, type);
        return this.database.getInvalidationTracker().createLiveData(new String[]{"RecordType"}, new RecordTypeByTypeQuery(this, statement));
    }

    @Override
    public final RecordType findType(final int type, final String name) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM RecordType WHERE type = ? AND name = ?", 2);
        statement.bindLong(1, type);
        // A null name binds NULL. In SQL, name = NULL is never true, so findType then matches no
        // row and returns null.
        if (name == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, name);
        }
        final Cursor query = DbQueries.query(this.database, statement, false);
        try {
            final int idIndex = CursorHelper.getColumnIndex(query, "id");
            final int nameIndex = CursorHelper.getColumnIndex(query, "name");
            final int imgNameIndex = CursorHelper.getColumnIndex(query, "img_name");
            final int typeIndex = CursorHelper.getColumnIndex(query, "type");
            final int rankingIndex = CursorHelper.getColumnIndex(query, "ranking");
            final int stateIndex = CursorHelper.getColumnIndex(query, "state");
            RecordType recordType = null;
            // Only the first matching row is read; state is set afterwards because the constructor
            // does not take it.
            if (query.moveToFirst()) {
                recordType = new RecordType(query.getInt(idIndex), query.getString(nameIndex), query.getString(imgNameIndex), query.getInt(typeIndex), query.getLong(rankingIndex));
                recordType.setState(query.getInt(stateIndex));
            }
            return recordType;
        } finally {
            query.close();
            statement.release();
        }
    }
}
