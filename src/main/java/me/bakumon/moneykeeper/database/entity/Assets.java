/*
 * Holds one asset account. The constructor sets the descriptive fields and both amounts, and the
 * creation time starts at the moment of construction. id and ranking start null and state starts
 * at 0. id, state, ranking and creation time can be changed later; the rest can only be read.
 */
package me.bakumon.moneykeeper.database.entity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * An account with its balance; state 0 is in use. A new one is created now.
 */
public class Assets {
    /**
     * Stays null until setId is called, since the constructor never sets it.
     */
    private Integer id;
    private String name;
    private String imgName;
    private int type;
    private int state;
    private String remark;
    /**
     * Each object gets the time it was built; setCreateTime replaces it.
     */
    private Date createTime = new Date();
    /**
     * money and initMoney are stored as given, with no link between them, and BigDecimal keeps
     * each amount exact in decimal.
     */
    private BigDecimal money;
    /**
     * Null until setRanking is called; the constructor leaves it unset.
     */
    private Integer ranking;
    private BigDecimal initMoney;

    public Assets(String name, String imgName, int type, String remark, BigDecimal initMoney, BigDecimal money) {
        this.name = name;
        this.imgName = imgName;
        this.type = type;
        this.remark = remark;
        this.initMoney = initMoney;
        this.money = money;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getImgName() {
        return imgName;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getRemark() {
        return remark;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public Integer getRanking() {
        return ranking;
    }

    public void setRanking(Integer ranking) {
        this.ranking = ranking;
    }

    public BigDecimal getInitMoney() {
        return initMoney;
    }
}
