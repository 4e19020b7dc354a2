/*
 * Declares the record-type operations. Writes take one or more RecordType objects, the two list
 * queries return LiveData, and countTypes and findType return their result directly.
 */
package me.bakumon.moneykeeper;

import androidx.lifecycle.LiveData;

import java.util.List;

import me.bakumon.moneykeeper.database.entity.RecordType;

/**
 * Access to the RecordType table.
 */
public interface RecordTypeDao {
    void insert(RecordType... recordTypes);

    void delete(RecordType recordType);

    void update(RecordType... recordTypes);

    LiveData<List<RecordType>> getEnabledTypes();

    long countTypes();

    LiveData<List<RecordType>> getTypesByType(int type);

    RecordType findType(int type, String name);
}
