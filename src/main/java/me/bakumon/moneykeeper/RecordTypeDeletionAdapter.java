/*
 * Builds the delete for RecordType rows: createQuery gives the statement and bind fills its one
 * placeholder from the item's id. The item's other fields play no part, and an id with no matching
 * row deletes nothing.
 */
package me.bakumon.moneykeeper;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import me.bakumon.moneykeeper.database.entity.RecordType;

final class RecordTypeDeletionAdapter extends EntityDeletionOrUpdateAdapter<RecordType> {
    final RecordTypeDaoImpl recordTypeDao;

    RecordTypeDeletionAdapter(RecordTypeDaoImpl recordTypeDao, RoomDatabase database) {
        super(database);
        this.recordTypeDao = recordTypeDao;
    }

    @Override
    public String createQuery() {
        // Only the id identifies the row.
        return "DELETE FROM `RecordType` WHERE `id` = ?";
    }

    @Override
    public void bind(SqliteStatement stmt, RecordType item) {
        stmt.bindLong(1, item.getId());
    }
}
