/*
 * Shows this month's records as text. onCreate opens the database, asks for records from the
 * month's first millisecond to its last, and observes the resulting LiveData. Each change rewrites
 * the text view. onDestroy removes the observer before closing the database.
 */
package me.bakumon.moneykeeper;

import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.bakumon.moneykeeper.database.AppDatabase_Impl;
import me.bakumon.moneykeeper.database.entity.RecordType;
import me.bakumon.moneykeeper.database.entity.RecordWithType;

/**
 * The main screen: this month's records with their types, newest first.
 */
public class MainActivity extends AppBaseActivity {
    AppDatabase_Impl database;
    private TextView recordsView;
    private LiveData<List<RecordWithType>> records;
    /**
     * Kept in a field so the same instance can be removed in onDestroy, because observeForever is
     * not tied to the activity's lifecycle.
     */
    private final Observer<List<RecordWithType>> recordsObserver = this::showRecords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordsView = new TextView(this);
        setContentView(recordsView);
        database = new AppDatabase_Impl(this);
        Calendar month = Calendar.getInstance();
        // Moves to local midnight on day 1. The milliseconds are cleared separately because this
        // set leaves them unchanged.
        month.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1, 0, 0, 0);
        month.set(Calendar.MILLISECOND, 0);
        Date from = month.getTime();
        month.add(Calendar.MONTH, 1);
        // The end is the next month's first millisecond minus one, because the query's range
        // includes both ends. In December, add rolls over into the next year.
        records = database.recordDao().getRangeRecordWithTypes(from, new Date(month.getTimeInMillis() - 1));
        records.observeForever(recordsObserver);
    }

    private void showRecords(List<RecordWithType> list) {
        if (list.isEmpty()) {
            recordsView.setText(R.string.main_no_records);
            return;
        }
        StringBuilder text = new StringBuilder();
        for (RecordWithType record : list) {
            // Each record shows its type names, then its money, then its remark if it has one, one
            // record per line.
            for (RecordType type : record.getMRecordTypes()) {
                text.append(type.getName()).append(' ');
            }
            text.append(record.getMoney().toPlainString());
            if (record.getRemark() != null) {
                text.append(' ').append(record.getRemark());
            }
            text.append('\n');
        }
        // trim drops the final newline.
        recordsView.setText(text.toString().trim());
    }

    @Override
    protected void onDestroy() {
        records.removeObserver(recordsObserver);
        database.close();
        super.onDestroy();
    }
}
