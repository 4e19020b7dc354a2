/*
 * Runs the held summary statement and builds one AssetsSummary from its first row, reading each of
 * the three sums as hundredths.
 */
package me.bakumon.moneykeeper;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

import me.bakumon.moneykeeper.database.entity.AssetsSummary;

/**
 * Re-runs the summary statement on each call. NULL sums (no assets in use) read as 0. The
 * statement is released only in finalize.
 */
final class AssetsSummaryCallable implements Callable<AssetsSummary> {
    final AssetsDao_Impl dao;
    final RoomSQLiteQuery statement;

    AssetsSummaryCallable(final AssetsDao_Impl dao, final RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    protected final void finalize() {
        this.statement.release();
    }

    @Override
    public final AssetsSummary call() {
        final Cursor cursor = DbQueries.query(this.dao.database, this.statement, false);
        try {
            // The indexes are found before moving to a row, so a missing column throws even when
            // the result has no rows.
            final int netAssetsIndex = CursorHelper.getColumnIndex(cursor, "netAssets");
            final int allAssetsIndex = CursorHelper.getColumnIndex(cursor, "allAssets");
            final int liabilityAssetsIndex = CursorHelper.getColumnIndex(cursor, "liabilityAssets");
            // No row gives null rather than a summary of zeros.
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Each column is hundredths, so 150075 becomes 1500.75.
            return new AssetsSummary(Converters.longToMoney(cursor.getLong(netAssetsIndex)), Converters.longToMoney(cursor.getLong(allAssetsIndex)), Converters.longToMoney(cursor.getLong(liabilityAssetsIndex)));
        } finally {
            // The cursor is closed on the null path as well as the summary path.
            cursor.close();
        }
    }
}
