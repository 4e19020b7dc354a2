/*
 * Gives Room's deletion path a statement that removes one Record row by its id.
 */
package me.bakumon.moneykeeper;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import me.bakumon.moneykeeper.database.entity.Record;

final class RecordDeletionAdapter extends EntityDeletionOrUpdateAdapter<Record> {
    final AppDatabase database;

    RecordDeletionAdapter(final AppDatabase appDatabase, final RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.database = appDatabase;
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `Record` WHERE `id` = ?";
    }

    @Override
    public final void bind(final SqliteStatement supportSQLiteStatement, final Record entity) {
        // Only the id fills the single ? at position 1; every other field of the entity is
        // ignored.
        supportSQLiteStatement.bindLong(1, entity.getId());
    }
}
