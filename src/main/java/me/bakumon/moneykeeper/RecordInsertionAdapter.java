/*
 * Binds a Record's fields to Room's insert statement, one run per record. Money goes in as
 * hundredths and dates as epoch milliseconds. A null remark, time, create time or assets id
 * becomes NULL. The id and record type id are always bound as numbers.
 */
package me.bakumon.moneykeeper;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import me.bakumon.moneykeeper.database.entity.Record;

final class RecordInsertionAdapter extends EntityInsertionAdapter<Record> {
    final AppDatabase database;

    RecordInsertionAdapter(final AppDatabase appDatabase, final RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.database = appDatabase;
    }

    @Override
    public final String createQuery() {
        // An id of 0 becomes NULL, so the database gives the next id.
        return "INSERT OR ABORT INTO `Record`(`id`,`money`,`remark`,`time`,`create_time`,`record_type_id`,`assets_id`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }

    @Override
    public final void bind(final SqliteStatement supportSQLiteStatement, final Record entity) {
        // A non-zero id is inserted as given. If a row already has that id, OR ABORT fails the
        // statement, and insertRecord's transaction rolls back.
        supportSQLiteStatement.bindLong(1, entity.getId());
        // 12.345 is rounded half up to 12.35 and bound as 1235; a value too large for a long
        // throws.
        supportSQLiteStatement.bindLong(2, Converters.moneyToLong(entity.getMoney()));
        if (entity.getRemark() == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, entity.getRemark());
        }
        // Dates pass through Converters, so a null time binds NULL.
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
        // The record type id is always bound as a number, never as NULL.
        supportSQLiteStatement.bindLong(6, entity.getRecordTypeId());
        if (entity.getAssetsId() == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindLong(7, entity.getAssetsId());
        }
    }
}
