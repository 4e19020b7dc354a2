/*
 * Maps each row of a prepared month-summary statement to a MonthSum, reading the month, type and
 * sumMoney columns. call delegates to readMonthSums, which opens a cursor on the database's
 * roomDatabase, walks it once and closes it, with no transaction around the read.
 */
package me.bakumon.moneykeeper;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import me.bakumon.moneykeeper.database.entity.MonthSum;

/**
 * Each call re-runs the bound statement and returns a new list. The statement is kept for repeated
 * calls and is released through release only in finalize.
 */
final class MonthSumQuery implements Callable<List<MonthSum>> {
    final AppDatabase database;
    final RoomSQLiteQuery statement;

    MonthSumQuery(final AppDatabase appDatabase, final RoomSQLiteQuery roomSQLiteQuery) {
        this.database = appDatabase;
        this.statement = roomSQLiteQuery;
    }

    protected final void finalize() {
        this.statement.release();
    }

    private List<MonthSum> readMonthSums() {
        // The statement is never changed here, so the values bound before construction apply on
        // every call.
        final Cursor cursor = DbQueries.query(this.database.roomDatabase, this.statement, false);
        try {
            final int monthIndex = CursorHelper.getColumnIndex(cursor, "month");
            final int typeIndex = CursorHelper.getColumnIndex(cursor, "type");
            final int sumMoneyIndex = CursorHelper.getColumnIndex(cursor, "sumMoney");
            // The cursor's row count sets the initial capacity, since each row adds exactly one
            // MonthSum.
            final ArrayList<MonthSum> list = new ArrayList<MonthSum>(cursor.getCount());
            while (cursor.moveToNext()) {
                // sumMoney comes out of the cursor as a long and goes through
                // Converters.longToMoney before it reaches MonthSum.
                list.add(new MonthSum(cursor.getString(monthIndex), cursor.getInt(typeIndex), Converters.longToMoney(cursor.getLong(sumMoneyIndex))));
            }
            return list;
        } finally {
            // Runs even when reading a row throws; only the cursor closes here, never the
            // statement.
            cursor.close();
        }
    }

    @Override
    public final List<MonthSum> call() {
        return this.readMonthSums();
    }
}
