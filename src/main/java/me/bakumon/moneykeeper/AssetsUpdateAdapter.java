/*
 * Supplies the UPDATE statement and binding used by AssetsDao_Impl.update. Every column, id
 * included, is overwritten from the entity. The row is found by WHERE id = parameter 11, so bind
 * writes the id twice: at 1 as the new value and at 11 as the key.
 */
package me.bakumon.moneykeeper;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import me.bakumon.moneykeeper.database.entity.Assets;

final class AssetsUpdateAdapter extends EntityDeletionOrUpdateAdapter {
  final AssetsDao_Impl assetsDao;

  AssetsUpdateAdapter(AssetsDao_Impl assetsDao, RoomDatabase database) {
    super(database);
    this.assetsDao = assetsDao;
  }

  @Override
  public String createQuery() {
    // With OR ABORT, a constraint conflict fails the statement, and the caller's transaction then
    // rolls back every entity in that call.
    return "UPDATE OR ABORT `Assets` SET `id` = ?,`name` = ?,`img_name` = ?,`type` = ?,`state` = ?,`remark` = ?,`create_time` = ?,`money` = ?,`ranking` = ?,`init_money` = ? WHERE `id` = ?";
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
    _tmp = Converters.timeToLong(item.getCreateTime());
    if (_tmp == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindLong(7, _tmp);
    }
    stmt.bindLong(8, Converters.moneyToLong(item.getMoney()));
    if (item.getRanking() == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindLong(9, item.getRanking());
    }
    stmt.bindLong(10, Converters.moneyToLong(item.getInitMoney()));
    // A null id binds NULL here, which matches no row, so the entity is silently left unchanged.
    if (item.getId() == null) {
      stmt.bindNull(11);
    } else {
      stmt.bindLong(11, item.getId());
    }
  }
}
