/*
 * Implements AssetsDao over a RoomDatabase. Writes go through three adapters built once in the
 * constructor, and each write call runs in its own transaction. Every read filters on state=0, so
 * rows with any other state are hidden from all queries here. The list, by-id and summary reads
 * return LiveData from the database's invalidation tracker, which watches the Assets table and
 * re-runs the query after it changes. getAssetsById instead queries on the calling thread and maps
 * the cursor by hand.
 */
package me.bakumon.moneykeeper;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import me.bakumon.moneykeeper.database.entity.Assets;
import me.bakumon.moneykeeper.database.entity.AssetsSummary;

@SuppressWarnings("unchecked")
public final class AssetsDao_Impl implements AssetsDao {
  final RoomDatabase database;

  private final androidx.room.EntityInsertionAdapter insertionAdapter;

  private final androidx.room.EntityDeletionOrUpdateAdapter deletionAdapter;

  private final androidx.room.EntityDeletionOrUpdateAdapter updateAdapter;

  public AssetsDao_Impl(RoomDatabase database) {
    super();
    this.database = database;
    // Each adapter gets this DAO and the database; the SQL text and the column binding live in the
    // adapter classes.
    this.insertionAdapter = new AssetsInsertionAdapter(this,database);
    this.deletionAdapter = new AssetsDeletionAdapter(this,database);
    this.updateAdapter = new AssetsUpdateAdapter(this,database);
  }

  @Override
  public void insert(final Assets... assets) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls back. So a varargs insert of several Assets is all-or-nothing, and one duplicate
    // aborts the whole batch.
    this.database.beginTransaction();
    try {
      this.insertionAdapter.insert(assets);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void delete(final Assets assets) {
    // Deletion matches on id alone. An entity with a null id binds NULL, and id = NULL is never
    // true in SQL, so nothing is deleted.
    this.database.beginTransaction();
    try {
      this.deletionAdapter.handle(assets);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void update(final Assets... assets) {
    // handleMultiple runs the UPDATE once per entity inside this single transaction, so a failure
    // on any one of them rolls back all.
    this.database.beginTransaction();
    try {
      this.updateAdapter.handleMultiple(assets);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public LiveData<List<Assets>> getAllAssets() {
    // Ranking sorts ascending, and DESC applies only to create_time, so rows with equal ranking
    // come newest first. In SQLite a NULL ranking sorts before any number.
    final String _sql = "SELECT * FROM Assets WHERE state=0 ORDER BY ranking, create_time DESC";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
    return this.database.getInvalidationTracker().createLiveData(new String[]{"Assets"}, new AssetsListCallable(this, _statement));
  }

  @Override
  public LiveData<Assets> getAssetsLiveById(int id) {
    final String _sql = "SELECT * FROM Assets WHERE state=0 AND id=?";
    // SQLite parameters are 1-based, so the single id argument is bound at index 1.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return this.database.getInvalidationTracker().createLiveData(new String[]{"Assets"}, new AssetsByIdCallable(this, _statement));
  }

  @Override
  public Assets getAssetsById(int id) {
    final String _sql = "SELECT * FROM Assets WHERE state=0 AND id=?";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = DbQueries.query(database, _statement, false);
    try {
      // Column indexes are looked up by name once before the row is read, so the mapping does not
      // depend on the column order of SELECT *.
      final int _cursorIndexOfId = CursorHelper.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfName = CursorHelper.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfImgName = CursorHelper.getColumnIndex(_cursor, "img_name");
      final int _cursorIndexOfType = CursorHelper.getColumnIndex(_cursor, "type");
      final int _cursorIndexOfState = CursorHelper.getColumnIndex(_cursor, "state");
      final int _cursorIndexOfRemark = CursorHelper.getColumnIndex(_cursor, "remark");
      final int _cursorIndexOfCreateTime = CursorHelper.getColumnIndex(_cursor, "create_time");
      final int _cursorIndexOfMoney = CursorHelper.getColumnIndex(_cursor, "money");
      final int _cursorIndexOfRanking = CursorHelper.getColumnIndex(_cursor, "ranking");
      final int _cursorIndexOfInitMoney = CursorHelper.getColumnIndex(_cursor, "init_money");
      final Assets _result;
      // Only the first row is read. The result is null when no row has this id, or when that row's
      // state is not 0.
      if(_cursor.moveToFirst()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpImgName;
        _tmpImgName = _cursor.getString(_cursorIndexOfImgName);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpRemark;
        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        final BigDecimal _tmpMoney;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfMoney);
        // money and init_money are stored as longs and turned back into BigDecimal by
        // Converters.longToMoney.
        _tmpMoney = Converters.longToMoney(_tmp);
        final BigDecimal _tmpInitMoney;
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfInitMoney);
        _tmpInitMoney = Converters.longToMoney(_tmp_1);
        // The constructor takes only six fields; id, state, create_time and ranking are filled in
        // afterwards through setters.
        _result = new Assets(_tmpName,_tmpImgName,_tmpType,_tmpRemark,_tmpInitMoney,_tmpMoney);
        final Integer _tmpId;
        // The isNull check keeps a NULL id as null instead of reading it as a number; ranking is
        // handled the same way.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _result.setState(_tmpState);
        final Date _tmpCreateTime;
        final Long _tmp_2;
        // A NULL create_time reaches Converters.longToTime as null rather than as a number.
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreateTime);
        }
        _tmpCreateTime = Converters.longToTime(_tmp_2);
        _result.setCreateTime(_tmpCreateTime);
        final Integer _tmpRanking;
        if (_cursor.isNull(_cursorIndexOfRanking)) {
          _tmpRanking = null;
        } else {
          _tmpRanking = _cursor.getInt(_cursorIndexOfRanking);
        }
        _result.setRanking(_tmpRanking);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<AssetsSummary> getAssetsSummary() {
    // Sums run on the stored long values. For example, money of 500, -200 and 0 gives netAssets
    // 300, allAssets 500 and liabilityAssets -200. With no visible rows, SQLite's sum yields NULL
    // for all three.
    final String _sql = "select sum(Assets.money) as netAssets,sum(case when Assets.money>0 then Assets.money else 0 end) as allAssets,sum(case when Assets.money<0 then Assets.money else 0 end) as liabilityAssets from Assets WHERE Assets.state=0";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
    return this.database.getInvalidationTracker().createLiveData(new String[]{"Assets"}, new AssetsSummaryCallable(this, _statement));
  }


}
