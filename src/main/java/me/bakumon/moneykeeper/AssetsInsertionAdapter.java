/*
 * Supplies the INSERT statement and per-entity binding used by AssetsDao_Impl.insert. bind maps
 * the ten Assets fields onto the ten placeholders in the query's column order, so the query text
 * and the index numbers must change together. Nullable fields bind NULL when absent, while type
 * and state are always bound as longs.
 */
package me.bakumon.moneykeeper;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import me.bakumon.moneykeeper.database.entity.Assets;

final class AssetsInsertionAdapter extends EntityInsertionAdapter {
  final AssetsDao_Impl assetsDao;

  AssetsInsertionAdapter(AssetsDao_Impl assetsDao, RoomDatabase database) {
    super(database);
    this.assetsDao = assetsDao;
  }

  @Override
  public String createQuery() {
    // With OR ABORT, a conflicting row such as a duplicate id fails the statement. Inside
    // AssetsDao_Impl's transaction, that rolls back the whole insert call.
    return "INSERT OR ABORT INTO `Assets`(`id`,`name`,`img_name`,`type`,`state`,`remark`,`create_time`,`money`,`ranking`,`init_money`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(SqliteStatement stmt, Object value) {
    Assets item = (Assets) value;
    if (item.getId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, item.getId());
    }
    if (item.getName() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, item.getName());
    }
    if (item.getImgName() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, item.getImgName());
    }
    stmt.bindLong(4, item.getType());
    stmt.bindLong(5, item.getState());
    if (item.getRemark() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, item.getRemark());
    }
    final Long _tmp;
    // create_time goes through Converters.timeToLong, and a null result is stored as NULL.
    _tmp = Converters.timeToLong(item.getCreateTime());
    if (_tmp == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindLong(7, _tmp);
    }
    // money and init_money have no null branch: they are always bound as longs from
    // Converters.moneyToLong, never as NULL.
    stmt.bindLong(8, Converters.moneyToLong(item.getMoney()));
    if (item.getRanking() == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindLong(9, item.getRanking());
    }
    stmt.bindLong(10, Converters.moneyToLong(item.getInitMoney()));
  }
}
