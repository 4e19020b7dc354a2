/*
 * Supplies the DELETE statement and binding used by AssetsDao_Impl.delete. Each Assets is deleted
 * by its id alone, bound as parameter 1, and a null id is bound as NULL, so no row matches.
 */
package me.bakumon.moneykeeper;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import me.bakumon.moneykeeper.database.entity.Assets;

final class AssetsDeletionAdapter extends EntityDeletionOrUpdateAdapter {
  final AssetsDao_Impl assetsDao;

  AssetsDeletionAdapter(AssetsDao_Impl assetsDao, RoomDatabase database) {
    super(database);
    this.assetsDao = assetsDao;
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `Assets` WHERE `id` = ?";
  }

  @Override
  public void bind(SqliteStatement stmt, Object value) {
    Assets item = (Assets) value;
    if (item.getId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, item.getId());
    }
  }
}
