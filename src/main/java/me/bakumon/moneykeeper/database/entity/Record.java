/*
 * Plain holder for one record with no constructor arguments: every field is set through a setter,
 * and until then id and recordTypeId are 0 and the rest are null.
 */
package me.bakumon.moneykeeper.database.entity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One booked amount of a record type; id 0 lets the database give the next id.
 */
public class Record {
    private int id;
    /**
     * BigDecimal keeps the amount exact in decimal, so 0.1 plus 0.2 is exactly 0.3.
     */
    private BigDecimal money;
    private String remark;
    /**
     * time and createTime are separate dates; nothing here sets either, so both are null until
     * their setters run.
     */
    private Date time;
    private Date createTime;
    /**
     * Refers to a RecordType by id; as an int it reads 0 when unset.
     */
    private int recordTypeId;
    /**
     * Integer rather than int, so it can hold null, and it stays null until setAssetsId is called.
     */
    private Integer assetsId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public int getRecordTypeId() {
        return recordTypeId;
    }

    public void setRecordTypeId(int recordTypeId) {
        this.recordTypeId = recordTypeId;
    }

    public Integer getAssetsId() {
        return assetsId;
    }

    public void setAssetsId(Integer assetsId) {
        this.assetsId = assetsId;
    }
}
