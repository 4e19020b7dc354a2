/*
 * Declares the Assets table's operations: batch insert and update, a single delete, LiveData of
 * all assets or one by id, a direct lookup by id, and a summary.
 */
package me.bakumon.moneykeeper;

import androidx.lifecycle.LiveData;

import java.util.List;

import me.bakumon.moneykeeper.database.entity.Assets;
import me.bakumon.moneykeeper.database.entity.AssetsSummary;

/**
 * Access to the Assets table.
 */
public interface AssetsDao {
    void insert(Assets... assets);

    void delete(Assets assets);

    void update(Assets... assets);

    LiveData<List<Assets>> getAllAssets();

    LiveData<Assets> getAssetsLiveById(int id);

    Assets getAssetsById(int id);

    LiveData<AssetsSummary> getAssetsSummary();
}
