package me.bakumon.moneykeeper.database.entity;

import java.util.List;

/**
 * A record with the record types its record_type_id points at.
 */
public class RecordWithType extends Record {
    private List<RecordType> mRecordTypes;

    public List<RecordType> getMRecordTypes() {
        return mRecordTypes;
    }

    public void setMRecordTypes(List<RecordType> recordTypes) {
        this.mRecordTypes = recordTypes;
    }
}
