/*
 * Owns the database and one instance of each DAO. The fields are built before the constructor body
 * runs, each given this database, and the constructor then opens the file named by DB_NAME at
 * VERSION. The getters return those same instances, so every caller shares one DAO of each kind.
 */
package me.bakumon.moneykeeper.database;

import android.content.Context;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import me.bakumon.moneykeeper.AppDatabase;
import me.bakumon.moneykeeper.AssetsDao;
import me.bakumon.moneykeeper.AssetsDao_Impl;
import me.bakumon.moneykeeper.RecordTypeDao;
import me.bakumon.moneykeeper.RecordTypeDaoImpl;

/**
 * The app's database: opens its file through SchemaOpenDelegate and hands out one of each DAO.
 */
public final class AppDatabase_Impl extends RoomDatabase {
    static final String DB_NAME = "ledger.db";
    static final int VERSION = 1;

    private final AssetsDao_Impl assetsDao = new AssetsDao_Impl(this);
    private final RecordTypeDaoImpl recordTypeDao = new RecordTypeDaoImpl(this);
    private final AppDatabase recordDao = new AppDatabase(this);

    public AppDatabase_Impl(Context context) {
        // Opening runs SchemaOpenDelegate.onOpen, which sets mDatabase.
        new RoomOpenHelper(context, DB_NAME, VERSION, new SchemaOpenDelegate(this)).open();
    }

    public AssetsDao assetsDao() {
        return assetsDao;
    }

    public RecordTypeDao recordTypeDao() {
        return recordTypeDao;
    }

    public AppDatabase recordDao() {
        return recordDao;
    }
}
