package me.bakumon.moneykeeper;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

/**
 * The shape of one table: its columns, foreign keys and the indices it was given by name
 * (index_*), as the schema expects them or as they are read from a database file.
 */
public final class TableInfo {
    public final String name;
    /**
     * Keyed by column name, so equals matches columns regardless of the order the database lists
     * them in.
     */
    public final Map<String, Column> columns;
    public final Set<ForeignKey> foreignKeys;
    public final Set<Index> indices;

    public TableInfo(String name, Map<String, Column> columns, Set<ForeignKey> foreignKeys, Set<Index> indices) {
        this.name = name;
        this.columns = columns;
        this.foreignKeys = foreignKeys;
        this.indices = indices;
    }

    /**
     * Reads the table's shape from the open database through SQLite's pragma functions.
     */
    public static TableInfo read(SqliteDatabase db, String table) {
        Map<String, Column> columns = new HashMap<>();
        try (Cursor c = db.query("SELECT name, type, \"notnull\", pk FROM pragma_table_info(?)", table)) {
            while (c.moveToNext()) {
                // notnull comes back as 0 or 1; pk is 0 for a column outside the primary key,
                // otherwise its 1-based place in it, so for PRIMARY KEY(a, b) column b gets 2.
                columns.put(c.getString(0), new Column(c.getString(0), c.getString(1), c.getInt(2) != 0, c.getInt(3)));
            }
        }
        // Rows of one key share an id and are ordered by seq.
        Map<Integer, ForeignKeyRows> keyRows = new TreeMap<>();
        try (Cursor c = db.query("SELECT id, \"table\", \"from\", \"to\", on_update, on_delete FROM pragma_foreign_key_list(?) ORDER BY id, seq", table)) {
            while (c.moveToNext()) {
                // The first row of an id creates its entry, and later rows only append a column
                // pair: for (a, b) REFERENCES t(x, y), rows seq 0 and 1 give columns [a, b] and
                // referenceColumns [x, y].
                ForeignKeyRows rows = keyRows.get(c.getInt(0));
                if (rows == null) {
                    // The arguments are on_delete (column 5) then on_update (column 4), matching
                    // the constructor's onDelete, onUpdate order.
                    rows = new ForeignKeyRows(c.getString(1), c.getString(5), c.getString(4));
                    keyRows.put(c.getInt(0), rows);
                }
                rows.columns.add(c.getString(2));
                rows.referenceColumns.add(c.getString(3));
            }
        }
        // Each grouped key becomes one ForeignKey; being a set, two identical keys count once.
        Set<ForeignKey> foreignKeys = new HashSet<>();
        for (ForeignKeyRows rows : keyRows.values()) {
            foreignKeys.add(new ForeignKey(rows.table, rows.onDelete, rows.onUpdate, rows.columns, rows.referenceColumns));
        }
        Set<Index> indices = new HashSet<>();
        // In LIKE, _ matches any single character, so it is escaped with a backslash and the
        // escape character is named. Only indices whose names start with index_ are read, which
        // leaves out SQLite's automatic sqlite_autoindex ones. SQLite's LIKE ignores ASCII case,
        // so an INDEX_ prefix matches too.
        try (Cursor c = db.query("SELECT name, \"unique\" FROM pragma_index_list(?) WHERE name LIKE ? ESCAPE '\\'", table, "index\\_%")) {
            while (c.moveToNext()) {
                List<String> indexColumns = new ArrayList<>();
                // A second query per index reads its columns in seqno order, so a multi-column
                // index keeps the order that Index.equals compares.
                try (Cursor info = db.query("SELECT name FROM pragma_index_info(?) ORDER BY seqno", c.getString(0))) {
                    while (info.moveToNext()) {
                        indexColumns.add(info.getString(0));
                    }
                }
                indices.add(new Index(c.getString(0), c.getInt(1) != 0, indexColumns));
            }
        }
        return new TableInfo(table, columns, foreignKeys, indices);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TableInfo)) {
            return false;
        }
        TableInfo other = (TableInfo) o;
        // The maps and sets compare their elements with the nested classes' equals, so those rules
        // decide, for example that a column type's case is ignored.
        return name.equals(other.name) && columns.equals(other.columns)
                && foreignKeys.equals(other.foreignKeys) && indices.equals(other.indices);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, columns, foreignKeys, indices);
    }

    @Override
    public String toString() {
        return "TableInfo{name='" + name + "', columns=" + columns + ", foreignKeys=" + foreignKeys + ", indices=" + indices + '}';
    }

    /**
     * Collects the rows of one foreign key while read walks the cursor; read turns each one into a
     * ForeignKey once every row is in.
     */
    private static final class ForeignKeyRows {
        final String table;
        final String onDelete;
        final String onUpdate;
        final List<String> columns = new ArrayList<>();
        final List<String> referenceColumns = new ArrayList<>();

        ForeignKeyRows(String table, String onDelete, String onUpdate) {
            this.table = table;
            this.onDelete = onDelete;
            this.onUpdate = onUpdate;
        }
    }

    public static final class Column {
        public final String name;
        public final String type;
        public final boolean notNull;
        /**
         * 0 when the column is outside the primary key, otherwise its 1-based position in it.
         */
        public final int primaryKeyPosition;

        public Column(String name, String type, boolean notNull, int primaryKeyPosition) {
            this.name = name;
            this.type = type;
            this.notNull = notNull;
            this.primaryKeyPosition = primaryKeyPosition;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Column)) {
                return false;
            }
            Column other = (Column) o;
            // Type is compared ignoring case, so "integer" equals "INTEGER"; name, nullability and
            // key position must match exactly.
            return name.equals(other.name) && type.equalsIgnoreCase(other.type)
                    && notNull == other.notNull && primaryKeyPosition == other.primaryKeyPosition;
        }

        @Override
        public int hashCode() {
            // Upper-casing with Locale.ROOT keeps the hash in line with equalsIgnoreCase, so
            // "integer" and "INTEGER" hash alike, and a locale such as Turkish can't change how
            // "i" is cased.
            return Objects.hash(name, type.toUpperCase(java.util.Locale.ROOT), notNull, primaryKeyPosition);
        }

        @Override
        public String toString() {
            return "Column{name='" + name + "', type='" + type + "', notNull=" + notNull + ", primaryKeyPosition=" + primaryKeyPosition + '}';
        }
    }

    public static final class ForeignKey {
        public final String referenceTable;
        public final String onDelete;
        public final String onUpdate;
        public final List<String> columnNames;
        public final List<String> referenceColumnNames;

        public ForeignKey(String referenceTable, String onDelete, String onUpdate, List<String> columnNames, List<String> referenceColumnNames) {
            this.referenceTable = referenceTable;
            this.onDelete = onDelete;
            this.onUpdate = onUpdate;
            this.columnNames = columnNames;
            this.referenceColumnNames = referenceColumnNames;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ForeignKey)) {
                return false;
            }
            ForeignKey other = (ForeignKey) o;
            // The column lists are compared in order, so a key over (a, b) differs from one over
            // (b, a).
            return referenceTable.equals(other.referenceTable) && onDelete.equals(other.onDelete)
                    && onUpdate.equals(other.onUpdate) && columnNames.equals(other.columnNames)
                    && referenceColumnNames.equals(other.referenceColumnNames);
        }

        @Override
        public int hashCode() {
            return Objects.hash(referenceTable, onDelete, onUpdate, columnNames, referenceColumnNames);
        }

        @Override
        public String toString() {
            return "ForeignKey{referenceTable='" + referenceTable + "', onDelete='" + onDelete + "', onUpdate='" + onUpdate
                    + "', columnNames=" + columnNames + ", referenceColumnNames=" + referenceColumnNames + '}';
        }
    }

    public static final class Index {
        public final String name;
        public final boolean unique;
        public final List<String> columns;

        public Index(String name, boolean unique, List<String> columns) {
            this.name = name;
            this.unique = unique;
            this.columns = columns;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Index)) {
                return false;
            }
            Index other = (Index) o;
            // The name counts as well as the columns, so two indices over the same columns with
            // different names are unequal; columns are compared in order.
            return name.equals(other.name) && unique == other.unique && columns.equals(other.columns);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, unique, columns);
        }

        @Override
        public String toString() {
            return "Index{name='" + name + "', unique=" + unique + ", columns=" + columns + '}';
        }
    }
}
