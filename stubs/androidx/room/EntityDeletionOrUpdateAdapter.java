/*
 * Stand-in for the Room runtime's deletion and update adapter (see RoomDatabase).
 */
package androidx.room;

import me.bakumon.moneykeeper.SqliteStatement;

/** Runs a DELETE or UPDATE per entity and counts the rows it changed. */
public abstract class EntityDeletionOrUpdateAdapter<T> {
    private final RoomDatabase database;

    public EntityDeletionOrUpdateAdapter(RoomDatabase database) {
        this.database = database;
    }

    protected abstract String createQuery();

    protected abstract void bind(SqliteStatement statement, T entity);

    public final int handle(T entity) {
        return handleMultiple(java.util.Collections.singletonList(entity));
    }

    @SafeVarargs
    public final int handleMultiple(T... entities) {
        return handleMultiple(java.util.Arrays.asList(entities));
    }

    private int handleMultiple(Iterable<T> entities) {
        SqliteStatement statement = database.compileStatement(createQuery());
        try {
            int changed = 0;
            for (T entity : entities) {
                bind(statement, entity);
                changed += statement.executeUpdateDelete();
            }
            return changed;
        } finally {
            statement.close();
        }
    }
}
