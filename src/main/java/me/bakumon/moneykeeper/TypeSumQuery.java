package me.bakumon.moneykeeper;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import me.bakumon.moneykeeper.database.entity.TypeSum;

/**
 * Runs the bound statement on each call and builds a new list each time. The statement outlives
 * single calls and is handed to release only from finalize.
 */
final class TypeSumQuery implements Callable<List<TypeSum>> {
    final AppDatabase database;
    final RoomSQLiteQuery statement;

    TypeSumQuery(final AppDatabase appDatabase, final RoomSQLiteQuery roomSQLiteQuery) {
        this.database = appDatabase;
        this.statement = roomSQLiteQuery;
    }

    /**
     * The only place the statement reaches release, so this runs only when the object is
     * collected. Every call before that reuses the same statement.
     */
    protected final void finalize() {
        this.statement.release();
    }

    private List<TypeSum> readTypeSums() {
        final Cursor cursor = DbQueries.query(this.database.roomDatabase, this.statement, false);
        try {
            final int typeIndex = CursorHelper.getColumnIndex(cursor, "type");
            final int imgNameIndex = CursorHelper.getColumnIndex(cursor, "imgName");
            final int typeNameIndex = CursorHelper.getColumnIndex(cursor, "typeName");
            final int typeIdIndex = CursorHelper.getColumnIndex(cursor, "typeId");
            final int typeSumMoneyIndex = CursorHelper.getColumnIndex(cursor, "typeSumMoney");
            final int countIndex = CursorHelper.getColumnIndex(cursor, "count");
            // Sized from the row count. A result with no rows gives an empty list, never null.
            final ArrayList<TypeSum> list = new ArrayList<TypeSum>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(new TypeSum(cursor.getString(imgNameIndex), cursor.getString(typeNameIndex), Converters.longToMoney(cursor.getLong(typeSumMoneyIndex)), cursor.getInt(typeIdIndex), cursor.getInt(typeIndex), cursor.getInt(countIndex)));
            }
            return list;
        } finally {
            // Runs on every exit, including when reading a row throws, so a failed read still
            // closes the cursor.
            cursor.close();
        }
    }

    @Override
    public final List<TypeSum> call() {
        return this.readTypeSums();
    }
}
