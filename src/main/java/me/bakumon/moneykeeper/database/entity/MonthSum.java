package me.bakumon.moneykeeper.database.entity;

import java.math.BigDecimal;

/**
 * The money of one month (yyyy-MM) and one kind of record type.
 */
public class MonthSum {
    private final String month;
    private final int type;
    private final BigDecimal sumMoney;

    public MonthSum(String month, int type, BigDecimal sumMoney) {
        this.month = month;
        this.type = type;
        this.sumMoney = sumMoney;
    }

    public String getMonth() {
        return month;
    }

    public int getType() {
        return type;
    }

    public BigDecimal getSumMoney() {
        return sumMoney;
    }
}
