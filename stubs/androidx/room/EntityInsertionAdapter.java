/*
 * Stand-in for the Room runtime's insertion adapter (see RoomDatabase).
 */
package androidx.room;

import me.bakumon.moneykeeper.SqliteStatement;

/** Inserts entities with one compiled statement; callers run it inside a transaction. */
public abstract class EntityInsertionAdapter<T> {
    private final RoomDatabase database;

    public EntityInsertionAdapter(RoomDatabase database) {
        this.database = database;
    }

    protected abstract String createQuery();

    protected abstract void bind(SqliteStatement statement, T entity);

    @SafeVarargs
    public final void insert(T... entities) {
        SqliteStatement statement = database.compileStatement(createQuery());
        try {
            for (T entity : entities) {
                bind(statement, entity);
                statement.executeInsert();
            }
        } finally {
            statement.close();
        }
    }
}
