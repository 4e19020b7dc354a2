package me.bakumon.moneykeeper;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.List;
import java.util.concurrent.Callable;

import me.bakumon.moneykeeper.database.entity.Assets;

/**
 * Re-runs the bound statement on each call and gives its first row, or null when none matches.
 * The statement is released only in finalize.
 */
final class AssetsByIdCallable implements Callable<Assets> {
    final AssetsDao_Impl dao;
    final RoomSQLiteQuery statement;

    AssetsByIdCallable(final AssetsDao_Impl dao, final RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    protected final void finalize() {
        this.statement.release();
    }

    @Override
    public final Assets call() {
        final Cursor cursor = DbQueries.query(this.dao.database, this.statement, false);
        try {
            final List<Assets> list = AssetsListCallable.readAssets(cursor);
            return list.isEmpty() ? null : list.get(0);
        } finally {
            cursor.close();
        }
    }
}
