/*
 * Stand-in for the Room runtime this app's generated database code was built against (its API
 * differs from the served room-runtime). Runs on android.database.sqlite.
 */
package androidx.room;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.bakumon.moneykeeper.SqliteDatabase;
import me.bakumon.moneykeeper.SqliteStatement;

/**
 * Base of a generated database: transactions, the open connection and its invalidation tracker.
 * Writes compiled inside a transaction are reported to the tracker when the outermost transaction
 * commits; a rolled back transaction reports nothing.
 */
public abstract class RoomDatabase {
    public volatile SqliteDatabase mDatabase;
    public List<Object> mCallbacks = new ArrayList<>();

    private final InvalidationTracker invalidationTracker = new InvalidationTracker();
    private final Set<String> pendingWrites = new HashSet<>();
    private int transactionDepth;
    private boolean markedSuccessful;
    private boolean rolledBack;

    public InvalidationTracker getInvalidationTracker() {
        return invalidationTracker;
    }

    public void internalInitInvalidationTracker(SqliteDatabase db) {
        invalidationTracker.refreshAll();
    }

    public synchronized void beginTransaction() {
        mDatabase.beginTransaction();
        transactionDepth++;
    }

    public synchronized void setTransactionSuccessful() {
        mDatabase.setTransactionSuccessful();
        markedSuccessful = true;
    }

    public void endTransaction() {
        Set<String> committed = null;
        synchronized (this) {
            // A level ended without being marked successful rolls back the whole transaction.
            rolledBack |= !markedSuccessful;
            markedSuccessful = false;
            mDatabase.endTransaction();
            if (--transactionDepth == 0) {
                if (!rolledBack) {
                    committed = new HashSet<>(pendingWrites);
                }
                pendingWrites.clear();
                rolledBack = false;
            }
        }
        if (committed != null && !committed.isEmpty()) {
            invalidationTracker.onCommit(committed);
        }
    }

    /** Compiles a write statement; its SQL is kept until the surrounding transaction ends. */
    public synchronized SqliteStatement compileStatement(String sql) {
        pendingWrites.add(sql);
        return mDatabase.compileStatement(sql);
    }

    public void close() {
        mDatabase.close();
    }
}
