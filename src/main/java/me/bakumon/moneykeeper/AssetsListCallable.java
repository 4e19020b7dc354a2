/*
 * Turns Assets rows into objects for Room queries. readAssets maps every row of a cursor. call
 * re-runs the held statement and hands the cursor to readAssets, closing the cursor afterwards.
 * AssetsByIdCallable also uses readAssets and keeps only the first row.
 */
package me.bakumon.moneykeeper;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import me.bakumon.moneykeeper.database.entity.Assets;

/**
 * Re-runs the bound statement on each call; the statement is released only in finalize.
 */
final class AssetsListCallable implements Callable<List<Assets>> {
    final AssetsDao_Impl dao;
    final RoomSQLiteQuery statement;

    AssetsListCallable(final AssetsDao_Impl dao, final RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    /**
     * Release is tied to garbage collection rather than to call, so call can run the same bound
     * statement any number of times.
     */
    protected final void finalize() {
        this.statement.release();
    }

    /**
     * Reads every row as getAssetsById reads one: NULL id, ranking and create_time stay null.
     */
    static List<Assets> readAssets(final Cursor cursor) {
        // The indexes are looked up by name before the loop, so a query that lacks any of these
        // ten columns fails before any row is read.
        final int idIndex = CursorHelper.getColumnIndex(cursor, "id");
        final int nameIndex = CursorHelper.getColumnIndex(cursor, "name");
        final int imgNameIndex = CursorHelper.getColumnIndex(cursor, "img_name");
        final int typeIndex = CursorHelper.getColumnIndex(cursor, "type");
        final int stateIndex = CursorHelper.getColumnIndex(cursor, "state");
        final int remarkIndex = CursorHelper.getColumnIndex(cursor, "remark");
        final int createTimeIndex = CursorHelper.getColumnIndex(cursor, "create_time");
        final int moneyIndex = CursorHelper.getColumnIndex(cursor, "money");
        final int rankingIndex = CursorHelper.getColumnIndex(cursor, "ranking");
        final int initMoneyIndex = CursorHelper.getColumnIndex(cursor, "init_money");
        // The cursor starts before the first row, so an empty result gives an empty list.
        final ArrayList<Assets> list = new ArrayList<Assets>(cursor.getCount());
        while (cursor.moveToNext()) {
            // Money columns hold hundredths, so a stored 1234 becomes 12.34.
            final Assets assets = new Assets(cursor.getString(nameIndex), cursor.getString(imgNameIndex), cursor.getInt(typeIndex), cursor.getString(remarkIndex), Converters.longToMoney(cursor.getLong(initMoneyIndex)), Converters.longToMoney(cursor.getLong(moneyIndex)));
            // isNull is checked first so that a NULL id, create_time or ranking stays null instead
            // of becoming a number.
            assets.setId(cursor.isNull(idIndex) ? null : cursor.getInt(idIndex));
            assets.setState(cursor.getInt(stateIndex));
            assets.setCreateTime(Converters.longToTime(cursor.isNull(createTimeIndex) ? null : cursor.getLong(createTimeIndex)));
            assets.setRanking(cursor.isNull(rankingIndex) ? null : cursor.getInt(rankingIndex));
            list.add(assets);
        }
        return list;
    }

    @Override
    public final List<Assets> call() {
        // The rows are read directly off the database cursor, and it is closed in finally even if
        // reading throws.
        final Cursor cursor = DbQueries.query(this.dao.database, this.statement, false);
        try {
            return readAssets(cursor);
        } finally {
            cursor.close();
        }
    }
}
