/*
 * Holds one record type's totals as read-only values fixed by the constructor: the type's name and
 * image, the summed money, its id and kind, and how many records it covers.
 */
package me.bakumon.moneykeeper.database.entity;

import java.math.BigDecimal;

/**
 * The money and the number of records of one record type.
 */
public class TypeSum {
    private final String imgName;
    private final String typeName;
    private final BigDecimal typeSumMoney;
    private final int typeId;
    private final int type;
    private final int count;

    /**
     * Callers must keep this argument order: the image name comes before the type name, and typeId
     * before type.
     */
    public TypeSum(String imgName, String typeName, BigDecimal typeSumMoney, int typeId, int type, int count) {
        this.imgName = imgName;
        this.typeName = typeName;
        // BigDecimal keeps the summed money exact in decimal.
        this.typeSumMoney = typeSumMoney;
        this.typeId = typeId;
        this.type = type;
        this.count = count;
    }

    public String getImgName() {
        return imgName;
    }

    public String getTypeName() {
        return typeName;
    }

    public BigDecimal getTypeSumMoney() {
        return typeSumMoney;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }
}
