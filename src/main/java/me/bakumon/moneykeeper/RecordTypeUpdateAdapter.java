/*
 * Builds the update for RecordType rows: the whole row is rewritten from the item and located by
 * the same id it writes back. The id itself therefore never changes, and an id with no row updates
 * nothing.
 */
package me.bakumon.moneykeeper;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import me.bakumon.moneykeeper.database.entity.RecordType;

final class RecordTypeUpdateAdapter extends EntityDeletionOrUpdateAdapter<RecordType> {
    final RecordTypeDaoImpl recordTypeDao;

    RecordTypeUpdateAdapter(RecordTypeDaoImpl recordTypeDao, RoomDatabase database) {
        super(database);
        this.recordTypeDao = recordTypeDao;
    }

    @Override
    public String createQuery() {
        // Placeholders 1 to 6 set every column, and 7 is the id in the WHERE clause.
        return "UPDATE OR ABORT `RecordType` SET `id` = ?,`name` = ?,`img_name` = ?,`type` = ?,`ranking` = ?,`state` = ? WHERE `id` = ?";
    }

    @Override
    public void bind(SqliteStatement stmt, RecordType item) {
        stmt.bindLong(1, item.getId());
        // Android's bindString rejects null, so a null name or image name is bound with bindNull.
        if (item.getName() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, item.getName());
        }
        if (item.getImgName() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, item.getImgName());
        }
        stmt.bindLong(4, item.getType());
        stmt.bindLong(5, item.getRanking());
        stmt.bindLong(6, item.getState());
        // Binding the id twice keeps SET and WHERE in step: for an item with id 5, the statement
        // sets id = 5 on the row whose id is 5.
        stmt.bindLong(7, item.getId());
    }
}
