/*
 * Builds, drops, opens and checks a six-table SQLite schema for records, record types, assets,
 * asset changes, asset transfers and labels, on behalf of Room's open helper. createAllTables
 * issues the DDL and writes one row into room_master_table, and dropAllTables removes the six
 * entity tables. onOpen stores the live connection in the shared AppDatabase_Impl and turns on
 * foreign-key enforcement. validateMigration holds a hard-coded copy of the same schema and
 * compares it, table by table, with what the database reports after a migration. onPreMigrate
 * removes triggers whose names carry a fixed prefix before the migration runs.
 */
package me.bakumon.moneykeeper.database;

import android.database.Cursor;

import androidx.room.RoomOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import me.bakumon.moneykeeper.SqliteDatabase;
import me.bakumon.moneykeeper.TableInfo;

/**
 * Room delegate whose schema is fixed in SQL strings. The expected structures in validateMigration
 * must stay in step with the DDL in createAllTables, or every migration check fails.
 */
final class SchemaOpenDelegate
  extends RoomOpenHelper.Delegate
{
  /**
   * Shared database object; onOpen writes its connection field, and onCreate and onOpen read its
   * callback list.
   */
  final AppDatabase_Impl database;

  SchemaOpenDelegate(AppDatabase_Impl database)
  {
    super();
    this.database = database;
  }

  public final void createAllTables(SqliteDatabase db)
  {
      // record_type_id must be set and must point at a RecordType row under NO ACTION rules.
      // assets_id is a plain nullable integer with no foreign key, so no asset link is enforced.
      db.execSQL("CREATE TABLE IF NOT EXISTS `Record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `money` INTEGER, `remark` TEXT, `time` INTEGER, `create_time` INTEGER, `record_type_id` INTEGER NOT NULL, `assets_id` INTEGER, FOREIGN KEY(`record_type_id`) REFERENCES `RecordType`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
    // Column order matters: SQLite can use this index for lookups that filter on record_type_id
    // first, then optionally on time, money and create_time.
    db.execSQL("CREATE  INDEX `index_Record_record_type_id_time_money_create_time` ON `Record` (`record_type_id`, `time`, `money`, `create_time`)");
      db.execSQL("CREATE TABLE IF NOT EXISTS `RecordType` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `img_name` TEXT, `type` INTEGER NOT NULL, `ranking` INTEGER NOT NULL, `state` INTEGER NOT NULL)");
    db.execSQL("CREATE  INDEX `index_RecordType_type_ranking_state` ON `RecordType` (`type`, `ranking`, `state`)");
      // Unlike Record and RecordType, id here lacks NOT NULL, and ranking is the only other column
      // allowed to be null; validateMigration expects exactly these flags.
      db.execSQL("CREATE TABLE IF NOT EXISTS `Assets` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT NOT NULL, `img_name` TEXT NOT NULL, `type` INTEGER NOT NULL, `state` INTEGER NOT NULL, `remark` TEXT NOT NULL, `create_time` INTEGER NOT NULL, `money` INTEGER NOT NULL, `ranking` INTEGER, `init_money` INTEGER NOT NULL)");
      // ON DELETE CASCADE means deleting an Assets row also deletes its modification rows, once
      // onOpen has enabled foreign keys.
      db.execSQL("CREATE TABLE IF NOT EXISTS `AssetsModifyRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `state` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `assets_id` INTEGER NOT NULL, `money_before` INTEGER NOT NULL, `money` INTEGER NOT NULL, FOREIGN KEY(`assets_id`) REFERENCES `Assets`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
    db.execSQL("CREATE  INDEX `index_AssetsModifyRecord_assets_id_create_time` ON `AssetsModifyRecord` (`assets_id`, `create_time`)");
      // Both keys reference Assets with CASCADE, so deleting an asset removes every transfer where
      // it is either the source or the target.
      db.execSQL("CREATE TABLE IF NOT EXISTS `AssetsTransferRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `state` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `time` INTEGER NOT NULL, `assets_id_form` INTEGER NOT NULL, `assets_id_to` INTEGER NOT NULL, `remark` TEXT NOT NULL, `money` INTEGER NOT NULL, FOREIGN KEY(`assets_id_form`) REFERENCES `Assets`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`assets_id_to`) REFERENCES `Assets`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
    db.execSQL("CREATE  INDEX `index_AssetsTransferRecord_assets_id_form_assets_id_to` ON `AssetsTransferRecord` (`assets_id_form`, `assets_id_to`)");
      db.execSQL("CREATE TABLE IF NOT EXISTS `Label` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT NOT NULL, `state` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `ranking` INTEGER)");
    // Unique index: inserting a second label with an existing name fails with a constraint error.
    db.execSQL("CREATE UNIQUE INDEX `index_Label_name` ON `Label` (`name`)");
    db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
    // INSERT OR REPLACE with a fixed id keeps room_master_table at one row; running it again
    // overwrites that row instead of failing on the duplicate key.
    db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"075bb6e0c808b2c5a246f8a9ad81415e\")");
  }

  public final void dropAllTables(SqliteDatabase db)
  {
    // Record is dropped before RecordType, so no Record row still refers to RecordType when that
    // table goes. The indices go with their tables, and room_master_table is left in place.
    db.execSQL("DROP TABLE IF EXISTS `Record`");
    db.execSQL("DROP TABLE IF EXISTS `RecordType`");
    db.execSQL("DROP TABLE IF EXISTS `Assets`");
    db.execSQL("DROP TABLE IF EXISTS `AssetsModifyRecord`");
    db.execSQL("DROP TABLE IF EXISTS `AssetsTransferRecord`");
    db.execSQL("DROP TABLE IF EXISTS `Label`");
  }

  /**
   * Does no database work. It only walks mCallbacks when the list is not null.
   */
  protected final void onCreate()
  {
    if (this.database.mCallbacks != null)
    {
      int i = this.database.mCallbacks.size();
      // Callbacks are only fetched; none of them is invoked here.
      for (int j = 0; j < i; j++)
        this.database.mCallbacks.get(j);
    }
  }

  public final void onOpen(SqliteDatabase db)
  {
    // The connection is stored before any other step, so the shared object already holds it when
    // the invalidation tracker is initialised below.
    this.database.mDatabase = db;
    db.execSQL("PRAGMA foreign_keys = ON");
    this.database.internalInitInvalidationTracker(db);
    if (this.database.mCallbacks != null)
    {
      int i = this.database.mCallbacks.size();
      // Callbacks are only fetched; none of them is invoked here.
      for (int j = 0; j < i; j++)
        this.database.mCallbacks.get(j);
    }
  }

  protected final void validateMigration(SqliteDatabase db)
  {
    // Capacity matches the column count: 7 for Record, and likewise 6, 10, 6, 8 and 5 for the
    // later tables.
    HashMap recordColumns = new HashMap(7);
    // The boolean follows each column's NOT NULL in the DDL, so Record.id and record_type_id are
    // true and the rest false. The last number is 1 only for the primary key id.
    recordColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
    recordColumns.put("money", new TableInfo.Column("money", "INTEGER", false, 0));
    recordColumns.put("remark", new TableInfo.Column("remark", "TEXT", false, 0));
    recordColumns.put("time", new TableInfo.Column("time", "INTEGER", false, 0));
    recordColumns.put("create_time", new TableInfo.Column("create_time", "INTEGER", false, 0));
    recordColumns.put("record_type_id", new TableInfo.Column("record_type_id", "INTEGER", true, 0));
    recordColumns.put("assets_id", new TableInfo.Column("assets_id", "INTEGER", false, 0));
    HashSet recordForeignKeys = new HashSet(1);
    // Mirrors the single Record foreign key in createAllTables: record_type_id to RecordType.id
    // with NO ACTION for both update and delete.
    recordForeignKeys.add(new TableInfo.ForeignKey("RecordType", "NO ACTION", "NO ACTION", Arrays.asList(new String[] { "record_type_id" }), Arrays.asList(new String[] { "id" })));
    HashSet recordIndices = new HashSet(1);
    recordIndices.add(new TableInfo.Index("index_Record_record_type_id_time_money_create_time", false, Arrays.asList(new String[] { "record_type_id", "time", "money", "create_time" })));
    TableInfo recordExpected = new TableInfo("Record", recordColumns, recordForeignKeys, recordIndices);
    // Reads the structure the migrated database actually has, for comparison with the expected
    // copy built above.
    TableInfo recordFound = TableInfo.read(db, "Record");
    // The first mismatching table throws with both descriptions, so later tables are not examined
    // until this one matches.
    if (!recordExpected.equals(recordFound))
      throw new IllegalStateException("Migration didn't properly handle Record(me.bakumon.moneykeeper.database.entity.Record).\n Expected:\n" + recordExpected + "\n Found:\n" + recordFound);
    HashMap recordTypeColumns = new HashMap(6);
    recordTypeColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
    recordTypeColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0));
    recordTypeColumns.put("img_name", new TableInfo.Column("img_name", "TEXT", false, 0));
    recordTypeColumns.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
    recordTypeColumns.put("ranking", new TableInfo.Column("ranking", "INTEGER", true, 0));
    recordTypeColumns.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
    HashSet recordTypeForeignKeys = new HashSet(0);
    HashSet recordTypeIndices = new HashSet(1);
    recordTypeIndices.add(new TableInfo.Index("index_RecordType_type_ranking_state", false, Arrays.asList(new String[] { "type", "ranking", "state" })));
    TableInfo recordTypeExpected = new TableInfo("RecordType", recordTypeColumns, recordTypeForeignKeys, recordTypeIndices);
    TableInfo recordTypeFound = TableInfo.read(db, "RecordType");
    if (!recordTypeExpected.equals(recordTypeFound))
      throw new IllegalStateException("Migration didn't properly handle RecordType(me.bakumon.moneykeeper.database.entity.RecordType).\n Expected:\n" + recordTypeExpected + "\n Found:\n" + recordTypeFound);
    HashMap assetsColumns = new HashMap(10);
    // false here matches the DDL, where Assets.id has no NOT NULL. Record and RecordType ids are
    // true because theirs do.
    assetsColumns.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
    assetsColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0));
    assetsColumns.put("img_name", new TableInfo.Column("img_name", "TEXT", true, 0));
    assetsColumns.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
    assetsColumns.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
    assetsColumns.put("remark", new TableInfo.Column("remark", "TEXT", true, 0));
    assetsColumns.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0));
    assetsColumns.put("money", new TableInfo.Column("money", "INTEGER", true, 0));
    assetsColumns.put("ranking", new TableInfo.Column("ranking", "INTEGER", false, 0));
    assetsColumns.put("init_money", new TableInfo.Column("init_money", "INTEGER", true, 0));
    HashSet assetsForeignKeys = new HashSet(0);
    HashSet assetsIndices = new HashSet(0);
    TableInfo assetsExpected = new TableInfo("Assets", assetsColumns, assetsForeignKeys, assetsIndices);
    TableInfo assetsFound = TableInfo.read(db, "Assets");
    if (!assetsExpected.equals(assetsFound))
      throw new IllegalStateException("Migration didn't properly handle Assets(me.bakumon.moneykeeper.database.entity.Assets).\n Expected:\n" + assetsExpected + "\n Found:\n" + assetsFound);
    HashMap modifyRecordColumns = new HashMap(6);
    modifyRecordColumns.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
    modifyRecordColumns.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
    modifyRecordColumns.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0));
    modifyRecordColumns.put("assets_id", new TableInfo.Column("assets_id", "INTEGER", true, 0));
    modifyRecordColumns.put("money_before", new TableInfo.Column("money_before", "INTEGER", true, 0));
    modifyRecordColumns.put("money", new TableInfo.Column("money", "INTEGER", true, 0));
    HashSet modifyRecordForeignKeys = new HashSet(1);
    // CASCADE comes first here, while Record's key has NO ACTION twice. Each pair must match the
    // ON UPDATE and ON DELETE clauses of its table's DDL.
    modifyRecordForeignKeys.add(new TableInfo.ForeignKey("Assets", "CASCADE", "NO ACTION", Arrays.asList(new String[] { "assets_id" }), Arrays.asList(new String[] { "id" })));
    HashSet modifyRecordIndices = new HashSet(1);
    modifyRecordIndices.add(new TableInfo.Index("index_AssetsModifyRecord_assets_id_create_time", false, Arrays.asList(new String[] { "assets_id", "create_time" })));
    TableInfo modifyRecordExpected = new TableInfo("AssetsModifyRecord", modifyRecordColumns, modifyRecordForeignKeys, modifyRecordIndices);
    TableInfo modifyRecordFound = TableInfo.read(db, "AssetsModifyRecord");
    if (!modifyRecordExpected.equals(modifyRecordFound))
      throw new IllegalStateException("Migration didn't properly handle AssetsModifyRecord(me.bakumon.moneykeeper.database.entity.AssetsModifyRecord).\n Expected:\n" + modifyRecordExpected + "\n Found:\n" + modifyRecordFound);
    HashMap transferRecordColumns = new HashMap(8);
    transferRecordColumns.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
    transferRecordColumns.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
    transferRecordColumns.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0));
    transferRecordColumns.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
    transferRecordColumns.put("assets_id_form", new TableInfo.Column("assets_id_form", "INTEGER", true, 0));
    transferRecordColumns.put("assets_id_to", new TableInfo.Column("assets_id_to", "INTEGER", true, 0));
    transferRecordColumns.put("remark", new TableInfo.Column("remark", "TEXT", true, 0));
    transferRecordColumns.put("money", new TableInfo.Column("money", "INTEGER", true, 0));
    HashSet transferRecordForeignKeys = new HashSet(2);
    // The two Assets keys differ only in their column lists, so both remain as separate entries in
    // the set.
    transferRecordForeignKeys.add(new TableInfo.ForeignKey("Assets", "CASCADE", "NO ACTION", Arrays.asList(new String[] { "assets_id_form" }), Arrays.asList(new String[] { "id" })));
    transferRecordForeignKeys.add(new TableInfo.ForeignKey("Assets", "CASCADE", "NO ACTION", Arrays.asList(new String[] { "assets_id_to" }), Arrays.asList(new String[] { "id" })));
    HashSet transferRecordIndices = new HashSet(1);
    transferRecordIndices.add(new TableInfo.Index("index_AssetsTransferRecord_assets_id_form_assets_id_to", false, Arrays.asList(new String[] { "assets_id_form", "assets_id_to" })));
    TableInfo transferRecordExpected = new TableInfo("AssetsTransferRecord", transferRecordColumns, transferRecordForeignKeys, transferRecordIndices);
    TableInfo transferRecordFound = TableInfo.read(db, "AssetsTransferRecord");
    if (!transferRecordExpected.equals(transferRecordFound))
      throw new IllegalStateException("Migration didn't properly handle AssetsTransferRecord(me.bakumon.moneykeeper.database.entity.AssetsTransferRecord).\n Expected:\n" + transferRecordExpected + "\n Found:\n" + transferRecordFound);
    HashMap labelColumns = new HashMap(5);
    labelColumns.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
    labelColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0));
    labelColumns.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
    labelColumns.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0));
    labelColumns.put("ranking", new TableInfo.Column("ranking", "INTEGER", false, 0));
    HashSet labelForeignKeys = new HashSet(0);
    HashSet labelIndices = new HashSet(1);
    // true marks this as the only unique index, matching CREATE UNIQUE INDEX. Every other expected
    // index passes false.
    labelIndices.add(new TableInfo.Index("index_Label_name", true, Arrays.asList(new String[] { "name" })));
    TableInfo labelExpected = new TableInfo("Label", labelColumns, labelForeignKeys, labelIndices);
    TableInfo labelFound = TableInfo.read(db, "Label");
    if (!labelExpected.equals(labelFound))
      throw new IllegalStateException("Migration didn't properly handle Label(me.bakumon.moneykeeper.database.entity.Label).\n Expected:\n" + labelExpected + "\n Found:\n" + labelFound);
  }
    // Drops the FTS content sync triggers before a migration runs.
    @Override
    public final void onPreMigrate(SqliteDatabase db) {
        // Names are collected first and the cursor is closed before any DROP runs, so
        // sqlite_master is not changed while it is being read.
        List<String> triggerNames = new ArrayList<>();
        Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
            while (cursor.moveToNext()) {
                triggerNames.add(cursor.getString(0));
            }
        } finally {
            // The finally block closes the cursor even if reading a row throws.
            cursor.close();
        }
        for (String name : triggerNames) {
            // Only triggers with this prefix are dropped; every other trigger stays. Example: a
            // trigger named room_fts_content_sync_X_BEFORE_UPDATE is dropped, but one named
            // audit_insert is kept.
            if (name.startsWith("room_fts_content_sync_")) {
                // The name comes straight from sqlite_master and is concatenated into the
                // statement. IF EXISTS keeps the statement from failing if the trigger is already
                // gone.
                db.execSQL("DROP TRIGGER IF EXISTS " + name);
            }
        }
    }
}
