package me.bakumon.moneykeeper.database.entity;

import java.math.BigDecimal;

/**
 * Sums over the assets in use: all balances, the positive ones, and the negative ones.
 */
public class AssetsSummary {
    private final BigDecimal netAssets;
    private final BigDecimal allAssets;
    private final BigDecimal liabilityAssets;

    public AssetsSummary(BigDecimal netAssets, BigDecimal allAssets, BigDecimal liabilityAssets) {
        this.netAssets = netAssets;
        this.allAssets = allAssets;
        this.liabilityAssets = liabilityAssets;
    }

    public BigDecimal getNetAssets() {
        return netAssets;
    }

    public BigDecimal getAllAssets() {
        return allAssets;
    }

    public BigDecimal getLiabilityAssets() {
        return liabilityAssets;
    }
}
