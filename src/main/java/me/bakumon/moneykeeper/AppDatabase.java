/*
 * Reads and writes account records through Room. Insert, update and delete each pass their records
 * to an entity adapter inside a transaction. The three range queries bind epoch milliseconds and
 * return LiveData that the invalidation tracker re-runs when Record or RecordType changes.
 * fillRecordTypes is given type ids as map keys and fills each id's list with that type's row.
 */
package me.bakumon.moneykeeper;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.bakumon.moneykeeper.database.entity.MonthSum;
import me.bakumon.moneykeeper.database.entity.Record;
import me.bakumon.moneykeeper.database.entity.RecordType;
import me.bakumon.moneykeeper.database.entity.RecordWithType;
import me.bakumon.moneykeeper.database.entity.TypeSum;

/**
 * Room access to the Record table. Every write runs in its own transaction; time ranges include
 * both ends.
 */
public final class AppDatabase {
    /**
     * Public so that statements can be run on it directly, as fillRecordTypes does.
     */
    public final RoomDatabase roomDatabase;
    private final RecordInsertionAdapter insertionAdapter;
    private final RecordDeletionAdapter deletionAdapter;
    private final RecordUpdateAdapter updateAdapter;

    /**
     * The three adapters are built once here and share this database; the write methods reuse them
     * on every call.
     */
    public AppDatabase(final RoomDatabase roomDatabase) {
        this.roomDatabase = roomDatabase;
        this.insertionAdapter = new RecordInsertionAdapter(this, roomDatabase);
        this.deletionAdapter = new RecordDeletionAdapter(this, roomDatabase);
        this.updateAdapter = new RecordUpdateAdapter(this, roomDatabase);
    }

    /**
     * setTransactionSuccessful is reached only if every record went in. If one insert throws,
     * endTransaction rolls back the whole batch, and updates and deletes work the same way.
     */
    public void insertRecord(final Record... records) {
        this.roomDatabase.beginTransaction();
        try {
            this.insertionAdapter.insert(records);
            this.roomDatabase.setTransactionSuccessful();
        } finally {
            this.roomDatabase.endTransaction();
        }
    }

    public void updateRecords(final Record... records) {
        this.roomDatabase.beginTransaction();
        try {
            this.updateAdapter.handleMultiple(records);
            this.roomDatabase.setTransactionSuccessful();
        } finally {
            this.roomDatabase.endTransaction();
        }
    }

    public void deleteRecord(final Record record) {
        this.roomDatabase.beginTransaction();
        try {
            this.deletionAdapter.handle(record);
            this.roomDatabase.setTransactionSuccessful();
        } finally {
            this.roomDatabase.endTransaction();
        }
    }

    /**
     * The records from one time to another, newest first, each with its record type.
     */
    public LiveData<List<RecordWithType>> getRangeRecordWithTypes(final Date from, final Date to) {
        // BETWEEN includes both ends, so a caller wanting one month passes that month's last
        // millisecond as to. create_time orders records that share the same time.
        final RoomSQLiteQuery statement = rangeQuery("SELECT * FROM Record WHERE time BETWEEN ? AND ? ORDER BY time DESC, create_time DESC", from, to);
        // Both tables are watched because each row carries its types, so a change to either
        // re-runs the query for active observers.
        return this.roomDatabase.getInvalidationTracker().createLiveData(new String[]{"RecordType", "Record"}, new RecordWithTypeListQuery(this, statement));
    }

    /**
     * The money of each month (yyyy-MM, local time) and kind of record type from one time to
     * another.
     */
    public LiveData<List<MonthSum>> getMonthOfYearSum(final Date from, final Date to) {
        // time is in milliseconds, so it is divided by 1000 for unixepoch and then shown in the
        // device's zone. LEFT JOIN keeps records whose type row is missing; their NULL type forms
        // a group of its own.
        final RoomSQLiteQuery statement = rangeQuery("SELECT strftime('%Y-%m', Record.time / 1000, 'unixepoch', 'localtime') AS month, RecordType.type AS type, sum(Record.money) AS sumMoney FROM Record LEFT JOIN RecordType ON Record.record_type_id = RecordType.id WHERE Record.time BETWEEN ? AND ? GROUP BY month, RecordType.type ORDER BY month", from, to);
        return this.roomDatabase.getInvalidationTracker().createLiveData(new String[]{"Record", "RecordType"}, new MonthSumQuery(this, statement));
    }

    /**
     * The money and number of records of each record type of one kind, largest sum first.
     */
    public LiveData<List<TypeSum>> getTypeSumMoney(final Date from, final Date to, final int type) {
        // The type test in WHERE drops records with no matching type, so here the LEFT JOIN keeps
        // only matched rows. count gives the number of records for each type id.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT RecordType.type AS type, RecordType.img_name AS imgName, RecordType.name AS typeName, Record.record_type_id AS typeId, sum(Record.money) AS typeSumMoney, count(Record.record_type_id) AS count FROM Record LEFT JOIN RecordType ON Record.record_type_id = RecordType.id WHERE Record.time BETWEEN ? AND ? AND RecordType.type = ? GROUP BY Record.record_type_id ORDER BY typeSumMoney DESC", 3);
        statement.bindLong(1, from.getTime());
        statement.bindLong(2, to.getTime());
        statement.bindLong(3, type);
        return this.roomDatabase.getInvalidationTracker().createLiveData(new String[]{"Record", "RecordType"}, new TypeSumQuery(this, statement));
    }

    /**
     * Binds the two ends as epoch milliseconds to the first and second placeholders.
     */
    private static RoomSQLiteQuery rangeQuery(final String sql, final Date from, final Date to) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 2);
        statement.bindLong(1, from.getTime());
        statement.bindLong(2, to.getTime());
        return statement;
    }

    /**
     * Loads the record types whose ids are the map's keys and adds each to its id's list.
     */
    static void fillRecordTypes(final AppDatabase database, final LongKeyedMap<ArrayList<RecordType>> map) {
        // With no keys there is nothing to load, and no statement is acquired.
        if (map.size() == 0) {
            return;
        }
        final StringBuilder sql = new StringBuilder("SELECT `id`,`name`,`img_name`,`type`,`ranking`,`state` FROM `RecordType` WHERE `id` IN (");
        // One placeholder per key, so three keys give IN (?,?,?), bound below in key order at
        // positions 1 to 3.
        for (int i = 0; i < map.size(); i++) {
            sql.append(i == 0 ? "?" : ",?");
        }
        sql.append(")");
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql.toString(), map.size());
        for (int i = 0; i < map.size(); i++) {
            statement.bindLong(i + 1, map.keyAt(i));
        }
        // The rows are read straight off the database cursor without copying.
        final Cursor cursor = DbQueries.query(database.roomDatabase, statement, false);
        try {
            for (RecordType recordType : RecordTypeEnabledQuery.readRecordTypes(cursor)) {
                // list is null only when the map holds null for that key, and then the type is
                // skipped.
                final ArrayList<RecordType> list = map.get(recordType.getId());
                if (list != null) {
                    list.add(recordType);
                }
            }
        } finally {
            // The cursor is closed and the statement is released even when reading throws, which
            // returns the statement to Room's pool.
            cursor.close();
            statement.release();
        }
    }
}
