/*
 * Builds the insert for RecordType rows: createQuery gives a statement with six placeholders, and
 * bind fills them in column order from the item's getters.
 */
package me.bakumon.moneykeeper;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import me.bakumon.moneykeeper.database.entity.RecordType;

final class RecordTypeInsertionAdapter extends EntityInsertionAdapter<RecordType> {
    final RecordTypeDaoImpl recordTypeDao;

    RecordTypeInsertionAdapter(RecordTypeDaoImpl recordTypeDao, RoomDatabase database) {
        super(database);
        this.recordTypeDao = recordTypeDao;
    }

    @Override
    public String createQuery() {
        // An id of 0 becomes NULL, so the database gives the next id. OR ABORT makes a conflicting
        // id fail the statement.
        return "INSERT OR ABORT INTO `RecordType`(`id`,`name`,`img_name`,`type`,`ranking`,`state`) VALUES (nullif(?, 0),?,?,?,?,?)";
    }

    @Override
    public void bind(SqliteStatement stmt, RecordType item) {
        stmt.bindLong(1, item.getId());
        // Android's bindString rejects null, so a null name goes through bindNull instead; the
        // image name below is handled the same way.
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
        // type, ranking and state are primitives and can't be null, so they are always bound as
        // longs; ranking is already long, while type and state widen from int.
        stmt.bindLong(4, item.getType());
        stmt.bindLong(5, item.getRanking());
        stmt.bindLong(6, item.getState());
    }
}
