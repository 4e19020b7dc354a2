/*
 * Converts the rows of a prepared statement into RecordWithType objects with their record types
 * attached. The work happens in readRecordsWithType, inside a transaction on the database's
 * roomDatabase. A first cursor pass maps every distinct record_type_id to an empty list, and
 * AppDatabase.fillRecordTypes is called with that map. After a rewind, a second pass copies each
 * row's fields and the list under its key into a new object. The statement is released only from
 * finalize, so one instance can run call many times.
 */
package me.bakumon.moneykeeper;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import me.bakumon.moneykeeper.database.entity.RecordType;
import me.bakumon.moneykeeper.database.entity.RecordWithType;

final class RecordWithTypeListQuery3 implements Callable<List<RecordWithType>> {
    final AppDatabase database;
    final RoomSQLiteQuery statement;

    RecordWithTypeListQuery3(final AppDatabase appDatabase, final RoomSQLiteQuery roomSQLiteQuery) {
        this.database = appDatabase;
        this.statement = roomSQLiteQuery;
    }

    /**
     * The statement reaches release only here, so every call reuses it until this object is
     * collected.
     */
    protected final void finalize() {
        this.statement.release();
    }

    private List<RecordWithType> readRecordsWithType() {
        // beginTransaction comes before the try. setTransactionSuccessful is reached only after the list is complete, and
        // endTransaction runs in the finally on every exit, even when reading throws.
        this.database.roomDatabase.beginTransaction();
        try {
            // The cursor is opened inside the transaction started just above, and this same cursor
            // serves both passes.
            final Cursor cursor = DbQueries.query(this.database.roomDatabase, this.statement, true);
            try {
                final int idIndex = CursorHelper.getColumnIndex(cursor, "id");
                final int moneyIndex = CursorHelper.getColumnIndex(cursor, "money");
                final int remarkIndex = CursorHelper.getColumnIndex(cursor, "remark");
                final int timeIndex = CursorHelper.getColumnIndex(cursor, "time");
                final int createTimeIndex = CursorHelper.getColumnIndex(cursor, "create_time");
                final int recordTypeIdIndex = CursorHelper.getColumnIndex(cursor, "record_type_id");
                final int assetsIdIndex = CursorHelper.getColumnIndex(cursor, "assets_id");
                // collect the record type ids first so the related types can be loaded in one go
                final LongKeyedMap<ArrayList<RecordType>> longKeyedMap = new LongKeyedMap<ArrayList<RecordType>>();
                // This first loop reads only record_type_id; no objects are built yet.
                while (cursor.moveToNext()) {
                    final long recordTypeId = cursor.getLong(recordTypeIdIndex);
                    if (longKeyedMap.get(recordTypeId) == null) {
                        longKeyedMap.put(recordTypeId, new ArrayList<RecordType>());
                    }
                }
                // Rewinds the cursor; the second loop needs this, since the first loop leaves the
                // position past the last row.
                cursor.moveToPosition(-1);
                // Must come after the first loop has put every key in, and before the second loop
                // reads the lists.
                AppDatabase.fillRecordTypes(this.database, longKeyedMap);
                final ArrayList<RecordWithType> list = new ArrayList<RecordWithType>(cursor.getCount());
                while (cursor.moveToNext()) {
                    ArrayList<RecordType> recordTypes;
                    // The lookup uses the same long key as the first pass; a missing key yields a
                    // new empty list rather than null.
                    if ((recordTypes = longKeyedMap.get(cursor.getLong(recordTypeIdIndex))) == null) {
                        recordTypes = new ArrayList<RecordType>();
                    }
                    final RecordWithType recordWithType = new RecordWithType();
                    recordWithType.setId(cursor.getInt(idIndex));
                    recordWithType.setMoney(Converters.longToMoney(cursor.getLong(moneyIndex)));
                    recordWithType.setRemark(cursor.getString(remarkIndex));
                    Long time;
                    // A NULL time column gives a null Long, which longToTime receives as is; a
                    // stored value gives that long.
                    if (cursor.isNull(timeIndex)) {
                        time = null;
                    } else {
                        time = cursor.getLong(timeIndex);
                    }
                    recordWithType.setTime(Converters.longToTime(time));
                    Long createTime;
                    if (cursor.isNull(createTimeIndex)) {
                        createTime = null;
                    } else {
                        createTime = cursor.getLong(createTimeIndex);
                    }
                    recordWithType.setCreateTime(Converters.longToTime(createTime));
                    recordWithType.setRecordTypeId(cursor.getInt(recordTypeIdIndex));
                    Integer assetsId;
                    if (cursor.isNull(assetsIdIndex)) {
                        assetsId = null;
                    } else {
                        assetsId = cursor.getInt(assetsIdIndex);
                    }
                    recordWithType.setAssetsId(assetsId);
                    recordWithType.setMRecordTypes(recordTypes);
                    // Objects are added in cursor row order.
                    list.add(recordWithType);
                }
                this.database.roomDatabase.setTransactionSuccessful();
                return list;
            } finally {
                cursor.close();
            }
        } finally {
            this.database.roomDatabase.endTransaction();
        }
    }

    @Override
    public final List<RecordWithType> call() {
        // Returns a new list each time; nothing from an earlier call is kept.
        return this.readRecordsWithType();
    }
}
