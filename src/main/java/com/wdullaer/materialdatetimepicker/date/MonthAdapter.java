/*
 * RecyclerView adapter that shows one MonthView per calendar month from the controller's start
 * date to its end date, both included. Adapter positions count months from the start month, and
 * the selected day is held here and passed to each month as it is bound. A day click goes to the
 * controller first and then redraws the whole list with the new selection. CalendarDay carries
 * year, zero-based month and day in a given time zone.
 */
package com.wdullaer.materialdatetimepicker.date;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * An adapter for a list of {@link MonthView} items.
 *
 */
@SuppressWarnings("WeakerAccess")
public abstract class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.MonthViewHolder>
        implements MonthView.OnDayClickListener {

    protected final DatePickerController controller;
    private CalendarDay selectedDay;

    public MonthAdapter(DatePickerController controller) {
        super();
        this.controller = controller;
        selectedDay = new CalendarDay(System.currentTimeMillis(), controller.getTimeZone());
        setSelectedDay(this.controller.getSelectedDay());
        // Stable ids are valid because getItemId returns the position, and each position always
        // maps to the same month.
        setHasStableIds(true);
    }

    public final void setSelectedDay(CalendarDay day){
        selectedDay = day;
        // Rebinds every month, so the month that held the old selection drops its highlight.
        notifyDataSetChanged();
    }

    @Override
    public final MonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final MonthView monthView = createMonthView(parent.getContext());
        // Set up the new view
        monthView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.MATCH_PARENT));
        monthView.setClickable(true);
        monthView.setOnDayClickListener(this);
        return new MonthViewHolder(monthView);
    }

    public abstract MonthView createMonthView(Context context);

    @Override
    public final void onBindViewHolder(MonthViewHolder holder, int position) {
        DatePickerController cont = controller;
        CalendarDay sDay = selectedDay;

        // Example: with the start month March (2) and position 11, (11 + 2) % 12 = 1 gives
        // February, and (11 + 2) / 12 = 1 gives year getMinYear() + 1.
        int month = (position + cont.getStartDate().get(Calendar.MONTH)) % 12;
        int year = (position + cont.getStartDate().get(Calendar.MONTH)) / 12 + cont.getMinYear();
        // -1 tells the MonthView that no day in this month is selected.
        int selectedDay = -1;
        if (sDay.year == year && sDay.month == month) {
            selectedDay = sDay.day;
        }

        MonthView v = (MonthView) holder.itemView;
        v.setMonthParams(selectedDay, year, month, cont.getFirstDayOfWeek());
        v.invalidate();
    }

    @Override
    public final int getItemCount() {
        // Example: from November 2020 (month 10) to February 2021 (month 1), (24252 + 1) - (24240
        // + 10) + 1 = 4 months.
        Calendar maxDate = controller.getEndDate();
        Calendar minDate = controller.getStartDate();
        // Number of months from the start date to the end date, both included
        return 12 * maxDate.get(Calendar.YEAR) + maxDate.get(Calendar.MONTH)
                - (12 * minDate.get(Calendar.YEAR) + minDate.get(Calendar.MONTH)) + 1;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final void onDayClick(CalendarDay day) {
        // Order: feedback first, then the controller records the date, then the local selection is
        // redrawn.
        controller.tryVibrate();

        controller.onDayOfMonthSelected(day.year, day.month, day.day);

        setSelectedDay(day);
    }

    static final class MonthViewHolder extends RecyclerView.ViewHolder {
        public MonthViewHolder(MonthView itemView) {
            super(itemView);
        }
    }

    /**
     * Plain holder of year, zero-based month and day; the fields are package-visible and read
     * directly by the adapter.
     */
    public static final class CalendarDay {
        TimeZone timeZone;
        /**
         * Created lazily, and only by the millisecond-based constructors through setTimeInMillis.
         */
        private Calendar calendar;
        int year, month, day;

        public CalendarDay(TimeZone timeZone) {
            this.timeZone = timeZone;
            setTimeInMillis(System.currentTimeMillis());
        }

        public CalendarDay(long timeInMillis, TimeZone timeZone) {
            this.timeZone = timeZone;
            setTimeInMillis(timeInMillis);
        }

        /**
         * Copies the date fields from the given calendar in that calendar's own zone; the timeZone
         * argument is only stored.
         */
        public CalendarDay(Calendar calendar, TimeZone timeZone) {
            this.timeZone = timeZone;
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        public CalendarDay(int year, int month, int day, TimeZone timeZone) {
            this.timeZone = timeZone;
            this.year = year;
            this.month = month;
            this.day = day;
        }

        /**
         * Copies the date fields only; this object keeps its own timeZone.
         */
        public final void set(CalendarDay date) {
            year = date.year;
            month = date.month;
            day = date.day;
        }

        private void setTimeInMillis(long timeInMillis) {
            if (calendar == null) {
                calendar = Calendar.getInstance(timeZone);
            }
            calendar.setTimeInMillis(timeInMillis);
            month = calendar.get(Calendar.MONTH);
            year = calendar.get(Calendar.YEAR);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
    }
}
