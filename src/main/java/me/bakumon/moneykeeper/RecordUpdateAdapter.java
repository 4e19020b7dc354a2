/*
 * Supplies the UPDATE statement and its bindings that Room's update path runs for a Record: every
 * column is rewritten from the entity, and the row is chosen by the entity's id.
 */
package me.bakumon.moneykeeper;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import me.bakumon.moneykeeper.database.entity.Record;

final class RecordUpdateAdapter extends EntityDeletionOrUpdateAdapter<Record> {
    final AppDatabase database;

    RecordUpdateAdapter(final AppDatabase appDatabase, final RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.database = appDatabase;
    }

    @Override
    public final String createQuery() {
        // With OR ABORT, a constraint violation stops this statement, undoes its changes and
        // reports an error. Placeholders 1 to 7 are the SET columns and 8 is the WHERE id.
        return "UPDATE OR ABORT `Record` SET `id` = ?,`money` = ?,`remark` = ?,`time` = ?,`create_time` = ?,`record_type_id` = ?,`assets_id` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(final SqliteStatement supportSQLiteStatement, final Record entity) {
        // The id is bound twice, here and at 8; for id 12, the row with id 12 has its id set to
        // 12, so the key stays the same.
        supportSQLiteStatement.bindLong(1, entity.getId());
        supportSQLiteStatement.bindLong(2, Converters.moneyToLong(entity.getMoney()));
        if (entity.getRemark() == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, entity.getRemark());
        }
        // timeToLong may give null, which binds as SQL NULL rather than being unboxed.
        final Long time = Converters.timeToLong(entity.getTime());
        if (time == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindLong(4, time);
        }
        final Long createTime = Converters.timeToLong(entity.getCreateTime());
        if (createTime == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindLong(5, createTime);
        }
        supportSQLiteStatement.bindLong(6, entity.getRecordTypeId());
        // Checked first because bindLong would unbox a null assets id.
        if (entity.getAssetsId() == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindLong(7, entity.getAssetsId());
        }
        supportSQLiteStatement.bindLong(8, entity.getId());
    }
}
