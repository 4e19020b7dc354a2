package me.bakumon.moneykeeper.database.entity;

/**
 * A kind of record (its type tells outlay from income); state 0 is enabled. Id 0 lets the
 * database give the next id.
 */
public class RecordType {
    private int id;
    private String name;
    private String imgName;
    private int type;
    private long ranking;
    private int state;

    public RecordType(int id, String name, String imgName, int type, long ranking) {
        this.id = id;
        this.name = name;
        this.imgName = imgName;
        this.type = type;
        this.ranking = ranking;
    }

    public int getId() {
        return id;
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

    public long getRanking() {
        return ranking;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
