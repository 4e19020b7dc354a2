package com.wdullaer.materialdatetimepicker.date;

import android.content.Context;

/**
 * An adapter for a list of {@link SimpleMonthView} items.
 *
 */
@SuppressWarnings("WeakerAccess")
public final class SimpleMonthAdapter extends MonthAdapter {
    public SimpleMonthAdapter(DatePickerController controller) {
        super(controller);
    }

    @Override
    public MonthView createMonthView(Context context) {
        // Each row is a SimpleMonthView on the shared controller; MonthAdapter sets its layout and
        // click listener.
        return new SimpleMonthView(context, controller);
    }
}
