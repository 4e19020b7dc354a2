/*
 * Stand-in for the Room runtime's invalidation tracker (see RoomDatabase).
 */
package androidx.room;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands out LiveData that compute their value when they become active and again after each
 * committed write to one of their tables.
 */
public class InvalidationTracker {
    private final List<TableLiveData<?>> active = new CopyOnWriteArrayList<>();

    public <T> LiveData<T> createLiveData(String[] tables, Callable<T> computeFunction) {
        return new TableLiveData<>(tables, computeFunction);
    }

    void refreshAll() {
        for (TableLiveData<?> liveData : active) {
            liveData.refresh();
        }
    }

    /** The generated writes name their table in backquotes, as in INSERT INTO `Assets`. */
    void onCommit(Set<String> writtenSql) {
        for (TableLiveData<?> liveData : active) {
            if (liveData.watchesAny(writtenSql)) {
                liveData.refresh();
            }
        }
    }

    final class TableLiveData<T> extends LiveData<T> {
        private final String[] tables;
        private final Callable<T> computeFunction;

        TableLiveData(String[] tables, Callable<T> computeFunction) {
            this.tables = tables;
            this.computeFunction = computeFunction;
        }

        boolean watchesAny(Set<String> writtenSql) {
            for (String sql : writtenSql) {
                for (String table : tables) {
                    // Detects changes by a backquoted table name in the written SQL, whereas Room
                    // tracks tables with triggers.
                    if (sql.contains("`" + table + "`")) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Computes on the calling thread, whereas Room's LiveData runs its query on a background
         * executor.
         */
        void refresh() {
            T value;
            try {
                value = computeFunction.call();
            } catch (Exception e) {
                throw new RuntimeException("Exception while computing database live data.", e);
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                setValue(value);
            } else {
                postValue(value);
            }
        }

        @Override
        protected void onActive() {
            active.add(this);
            refresh();
        }

        @Override
        protected void onInactive() {
            active.remove(this);
        }
    }
}
