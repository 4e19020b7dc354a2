/*
 * Stand-in for the Room runtime's open helper (see RoomDatabase).
 */
package androidx.room;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import me.bakumon.moneykeeper.SqliteDatabase;

/**
 * Opens the database file and hands each step to the delegate: a new file gets createAllTables and
 * the creation callback, a version change drops and recreates the tables and validates them, and
 * every open ends in onOpen.
 */
public class RoomOpenHelper extends SQLiteOpenHelper {
    private final Delegate delegate;
    private SqliteDatabase wrapped;

    public RoomOpenHelper(Context context, String name, int version, Delegate delegate) {
        super(context, name, null, version);
        this.delegate = delegate;
    }

    public SqliteDatabase open() {
        return wrap(getWritableDatabase());
    }

    private SqliteDatabase wrap(SQLiteDatabase db) {
        if (wrapped == null) {
            wrapped = new SqliteDatabase(db);
        }
        return wrapped;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        delegate.createAllTables(wrap(db));
        delegate.onCreate();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        SqliteDatabase database = wrap(db);
        delegate.onPreMigrate(database);
        delegate.dropAllTables(database);
        delegate.createAllTables(database);
        delegate.validateMigration(database);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        delegate.onOpen(wrap(db));
    }

    public abstract static class Delegate {
        public abstract void createAllTables(SqliteDatabase db);

        public abstract void dropAllTables(SqliteDatabase db);

        /** Called once, after createAllTables, when the database file is new. */
        protected abstract void onCreate();

        public abstract void onOpen(SqliteDatabase db);

        protected abstract void validateMigration(SqliteDatabase db);

        public abstract void onPreMigrate(SqliteDatabase db);
    }
}
