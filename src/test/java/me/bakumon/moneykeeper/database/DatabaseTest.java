/*
 * Checks the generated database end to end under Robolectric, with an AppDatabase_Impl opened on
 * the test application before each test and closed after it. The DAO tests write through
 * assetsDao, recordTypeDao and recordDao and read results either directly or through value, which
 * keeps a LiveData active just long enough to read it. The schema tests bypass the DAOs and use
 * the connection in mDatabase: they query sqlite_master and run SchemaOpenDelegate's validation
 * and pre-migration steps on the open file. Converters is tested on its own.
 */
package me.bakumon.moneykeeper.database;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;


import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import me.bakumon.moneykeeper.AppDatabase;
import me.bakumon.moneykeeper.AssetsDao;
import me.bakumon.moneykeeper.Converters;
import me.bakumon.moneykeeper.RecordTypeDao;
import me.bakumon.moneykeeper.SqliteDatabase;
import me.bakumon.moneykeeper.database.entity.Assets;
import me.bakumon.moneykeeper.database.entity.AssetsSummary;
import me.bakumon.moneykeeper.database.entity.MonthSum;
import me.bakumon.moneykeeper.database.entity.Record;
import me.bakumon.moneykeeper.database.entity.RecordType;
import me.bakumon.moneykeeper.database.entity.RecordWithType;
import me.bakumon.moneykeeper.database.entity.TypeSum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private AppDatabase_Impl db;

    @Before
    public void open() {
        db = new AppDatabase_Impl(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        db.close();
    }

    /** Observes the LiveData, so it computes, and returns its current value. */
    private static <T> T value(LiveData<T> live) {
        Observer<T> observer = v -> { };
        live.observeForever(observer);
        T value = live.getValue();
        live.removeObserver(observer);
        return value;
    }

    /**
     * The same amount goes into both BigDecimal constructor arguments, and id and ranking are set
     * after construction.
     */
    private static Assets assets(Integer id, String name, long money, Integer ranking) {
        Assets a = new Assets(name, "img", 0, "", BigDecimal.valueOf(money), BigDecimal.valueOf(money));
        a.setId(id);
        a.setRanking(ranking);
        return a;
    }

    /**
     * GregorianCalendar months are 0-based, so day(2026, 10, 3) is 3 November 2026, at noon.
     */
    private static Date day(int year, int month, int day) {
        return new GregorianCalendar(year, month, day, 12, 0).getTime();
    }

    /**
     * time and createTime get the same date, while remark and assetsId are left unset.
     */
    private static Record record(int typeId, String money, Date time) {
        Record r = new Record();
        r.setMoney(new BigDecimal(money));
        r.setTime(time);
        r.setCreateTime(time);
        r.setRecordTypeId(typeId);
        return r;
    }

    @Test
    public void assetsAreStoredListedAndSummed() {
        AssetsDao dao = db.assetsDao();
        dao.insert(assets(1, "cash", 500, 2), assets(2, "card", -200, 1));
        dao.update(assets(2, "credit card", -200, 1));
        dao.insert(assets(3, "old", 0, 0));
        Assets hidden = assets(4, "hidden", 7, 0);
        // State 1 marks an asset that getAllAssets, getAssetsLiveById and the summary all leave
        // out.
        hidden.setState(1);
        dao.insert(hidden);

        List<Assets> all = value(dao.getAllAssets());
        // Neither the ids nor the insertion order give this order; it follows the rankings 0, 1,
        // 2.
        assertEquals(Arrays.asList("old", "credit card", "cash"), names(all));
        // BigDecimal.equals compares scale, so the stored 500 comes back as 500.00, with two
        // decimals from the hundredths storage.
        assertEquals(new BigDecimal("500.00"), dao.getAssetsById(1).getMoney());
        assertEquals("credit card", value(dao.getAssetsLiveById(2)).getName());
        assertNull(dao.getAssetsById(99));
        assertNull(value(dao.getAssetsLiveById(4)));

        // Worked sums: the net is 500 + (-200) + 0 = 300, the asset total counts only the positive
        // 500 and the liabilities only the -200. If hidden's 7 were counted, the net would be 307.
        AssetsSummary summary = value(dao.getAssetsSummary());
        assertEquals(new BigDecimal("300.00"), summary.getNetAssets());
        assertEquals(new BigDecimal("500.00"), summary.getAllAssets());
        assertEquals(new BigDecimal("-200.00"), summary.getLiabilityAssets());

        // all.get(0) is old, the first by ranking.
        dao.delete(all.get(0));
        assertEquals(Arrays.asList("credit card", "cash"), names(value(dao.getAllAssets())));
    }

    @Test
    public void aFailedBatchStoresNoneAndTellsNoObserver() {
        AssetsDao dao = db.assetsDao();
        dao.insert(assets(1, "cash", 500, 0));
        LiveData<List<Assets>> live = dao.getAllAssets();
        List<List<Assets>> seen = new ArrayList<>();
        // The first value comes when the observer makes the LiveData active, so seen starts with
        // one entry; the observer is never removed.
        live.observeForever(seen::add);
        try {
            // Id 5 is new but id 1 already exists, so the second entity raises
            // SQLiteConstraintException. The checks after it show the first entity was rolled back
            // too and the observer got no new value.
            dao.insert(assets(5, "new", 1, 0), assets(1, "again", 2, 0));
            fail();
        } catch (SQLiteConstraintException expected) {
        }
        assertNull(dao.getAssetsById(5));
        assertEquals(1, seen.size());
        // A write that commits does notify: one more value, now holding cash and new.
        dao.insert(assets(5, "new", 1, 0));
        assertEquals(2, seen.size());
        assertEquals(2, seen.get(1).size());
    }

    @Test
    public void recordTypesAreStoredAndFound() {
        RecordTypeDao dao = db.recordTypeDao();
        // food and rent are type 0 and pay is type 1, as findType(1, "food") and getTypesByType(1)
        // show below.
        dao.insert(new RecordType(0, "food", "ic_food", 0, 2), new RecordType(0, "rent", "ic_rent", 0, 1), new RecordType(0, "pay", "ic_pay", 1, 0));
        assertEquals(3, dao.countTypes());
        RecordType food = dao.findType(0, "food");
        assertEquals("ic_food", food.getImgName());
        assertNull(dao.findType(1, "food"));
        // A null name finds no row.
        assertNull(dao.findType(0, null));

        // Reuses food's id, so update rewrites that row, renaming it to meals and setting state 1.
        RecordType disabled = new RecordType(food.getId(), "meals", "ic_food", 0, 2);
        disabled.setState(1);
        dao.update(disabled);
        // findType still returns a type in state 1, but getEnabledTypes leaves it out.
        assertEquals("meals", dao.findType(0, "meals").getName());
        assertEquals(Arrays.asList("pay", "rent"), typeNames(value(dao.getEnabledTypes())));
        assertEquals(Arrays.asList("pay"), typeNames(value(dao.getTypesByType(1))));

        dao.delete(dao.findType(1, "pay"));
        // countTypes still counts the disabled meals: 3 types minus pay leaves 2.
        assertEquals(2, dao.countTypes());
    }

    @Test
    public void recordsAreListedWithTheirTypesAndSummed() {
        // The records below refer to type ids 1 and 2, so this test relies on food and pay getting
        // those ids in the empty table.
        db.recordTypeDao().insert(new RecordType(0, "food", "ic_food", 0, 0), new RecordType(0, "pay", "ic_pay", 1, 0));
        AppDatabase records = db.recordDao();
        // November gets 12.50 and 7.25 for food and 1000 for pay; 5 December gets 3 for food.
        records.insertRecord(record(1, "12.50", day(2026, 10, 3)), record(1, "7.25", day(2026, 10, 20)),
                record(2, "1000", day(2026, 10, 25)), record(1, "3", day(2026, 11, 5)));
        // from and to cover 1 November to 31 December 2026.
        Date from = day(2026, 10, 1), to = day(2026, 11, 31);

        LiveData<List<RecordWithType>> live = records.getRangeRecordWithTypes(day(2026, 10, 1), day(2026, 10, 30));
        List<RecordWithType> november = value(live);
        // Newest first: index 0 is the 25 November pay record and index 2 the 3 November food
        // record.
        assertEquals(3, november.size());
        assertEquals("pay", november.get(0).getMRecordTypes().get(0).getName());
        assertEquals("food", november.get(2).getMRecordTypes().get(0).getName());
        assertEquals(new BigDecimal("12.50"), november.get(2).getMoney());

        // Three rows for two months: November's food records give 12.50 + 7.25 = 19.75, its pay
        // record gives 1000.00 in a row of its own, and December comes last.
        List<MonthSum> months = value(records.getMonthOfYearSum(from, to));
        assertEquals(3, months.size());
        assertEquals("2026-11", months.get(0).getMonth());
        assertEquals(new BigDecimal("19.75"), months.get(0).getSumMoney());
        assertEquals(new BigDecimal("1000.00"), months.get(1).getSumMoney());
        assertEquals("2026-12", months.get(2).getMonth());

        // Type 0 within the range is food's three records, 12.50 + 7.25 + 3 = 22.75, while pay is
        // type 1 and left out.
        List<TypeSum> outlay = value(records.getTypeSumMoney(from, to, 0));
        assertEquals(1, outlay.size());
        assertEquals("food", outlay.get(0).getTypeName());
        assertEquals(3, outlay.get(0).getCount());
        assertEquals(new BigDecimal("22.75"), outlay.get(0).getTypeSumMoney());

        RecordWithType first = november.get(2);
        first.setMoney(new BigDecimal("2"));
        first.setRemark(null);
        // The update writes the whole record back, so the null remark is stored as null.
        records.updateRecords(first);
        records.deleteRecord(november.get(0));
        // The same LiveData is read again and now holds the result of the update and the delete.
        List<RecordWithType> after = value(live);
        assertEquals(2, after.size());
        // after.get(1) is the 3 November record, now 2 and read back with two decimals. Its
        // assetsId is null because record never set it.
        assertEquals(new BigDecimal("2.00"), after.get(1).getMoney());
        assertNull(after.get(1).getRemark());
        assertNull(after.get(1).getAssetsId());
    }

    @Test
    public void aNewFileHasTheSchemaAndValidates() {
        SqliteDatabase file = db.mDatabase;
        List<String> names = new ArrayList<>();
        // Skips SQLite's own sqlite_ objects and android_metadata, leaving only the schema the
        // database creates. ORDER BY name sorts the uppercase table names before the lowercase
        // index names.
        try (Cursor c = file.query("SELECT name FROM sqlite_master WHERE name NOT LIKE 'sqlite%' AND name != 'android_metadata' ORDER BY name")) {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        }
        assertEquals(Arrays.asList("Assets", "AssetsModifyRecord", "AssetsTransferRecord", "Label", "Record", "RecordType",
                "index_AssetsModifyRecord_assets_id_create_time", "index_AssetsTransferRecord_assets_id_form_assets_id_to",
                "index_Label_name", "index_RecordType_type_ranking_state", "index_Record_record_type_id_time_money_create_time",
                "room_master_table"), names);

        db.assetsDao().insert(assets(1, "cash", 5, 0));
        // A modify record is inserted directly for asset 1; the count of 0 after the asset is
        // deleted shows that deleting an asset takes its modify records with it.
        file.execSQL("INSERT INTO AssetsModifyRecord (state, create_time, assets_id, money_before, money) VALUES (0, 0, 1, 0, 5)");
        db.assetsDao().delete(assets(1, "cash", 5, 0));
        try (Cursor c = file.query("SELECT count(*) FROM AssetsModifyRecord")) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }

        SchemaOpenDelegate delegate = new SchemaOpenDelegate(db);
        // Passes on the schema just created. After index_Label_name is dropped the same check has
        // to fail, so validation covers indices, and its message names the table.
        delegate.validateMigration(file);
        file.execSQL("DROP INDEX index_Label_name");
        try {
            delegate.validateMigration(file);
            fail();
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage().startsWith("Migration didn't properly handle Label("));
        }
    }

    @Test
    public void preMigrateDropsOnlyFtsSyncTriggers() {
        SqliteDatabase file = db.mDatabase;
        // Only the trigger whose name starts with room_fts_content_sync_ should go; keep_me stands
        // for any other trigger and must survive onPreMigrate.
        file.execSQL("CREATE TRIGGER room_fts_content_sync_Label_BEFORE_UPDATE BEFORE UPDATE ON Label BEGIN SELECT 1; END");
        file.execSQL("CREATE TRIGGER keep_me AFTER UPDATE ON Label BEGIN SELECT 1; END");
        new SchemaOpenDelegate(db).onPreMigrate(file);
        try (Cursor c = file.query("SELECT name FROM sqlite_master WHERE type = 'trigger'")) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("keep_me", c.getString(0));
        }
    }

    @Test
    public void convertersKeepMoneyInHundredthsAndNullTimesAsNull() {
        // Money is stored as a count of hundredths: 12.34 becomes 1234, and 12.345, which is
        // 1234.5 hundredths, is rounded up to 1235.
        assertEquals(1234L, Converters.moneyToLong(new BigDecimal("12.34")));
        assertEquals(1235L, Converters.moneyToLong(new BigDecimal("12.345")));
        // Converting back gives scale 2, which is why amounts read from the database equal values
        // like "500.00".
        assertEquals(new BigDecimal("12.34"), Converters.longToMoney(1234));
        assertNull(Converters.timeToLong(null));
        assertNull(Converters.longToTime(null));
        // A Date survives the round trip through its millisecond value.
        assertEquals(new Date(5), Converters.longToTime(Converters.timeToLong(new Date(5))));
    }

    private static List<String> names(List<Assets> list) {
        List<String> names = new ArrayList<>();
        for (Assets a : list) {
            names.add(a.getName());
        }
        return names;
    }

    private static List<String> typeNames(List<RecordType> list) {
        List<String> names = new ArrayList<>();
        for (RecordType t : list) {
            names.add(t.getName());
        }
        return names;
    }
}
