/*
 * Checks the month list of DatePickerDialog with a range from 20 Oct 2026 to 10 Jan 2027 and 15
 * Nov 2026 preselected. show() puts the dialog on a real activity and pulls out its RecyclerView
 * and adapter. row() binds one month to a fresh SimpleMonthView laid out 700 pixels wide, and
 * tap() sends a touch at the centre of one day cell. Taps inside the range count as changes and
 * taps outside are dropped. The range and selection survive activity recreation, and the time zone
 * and range limiter survive parcelling.
 */
package com.wdullaer.materialdatetimepicker.date;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DatePickerDialogTest {
    private ActivityController<Activity> controller;
    private DatePickerDialog dialog;
    private SimpleMonthAdapter adapter;
    private RecyclerView monthList;
    /**
     * Incremented by the registered date listener, so it counts accepted selections.
     */
    private int changes;

    @Before
    public void show() {
        controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        dialog = DatePickerDialog.newInstance(new GregorianCalendar(2026, Calendar.NOVEMBER, 15));
        dialog.setMinDate(new GregorianCalendar(2026, Calendar.OCTOBER, 20));
        dialog.setMaxDate(new GregorianCalendar(2027, Calendar.JANUARY, 10));
        dialog.registerOnDateChangedListener(() -> changes++);
        dialog.show(activity.getFragmentManager(), "date");
        // Runs the show transaction at once so that getView() returns the created view.
        activity.getFragmentManager().executePendingTransactions();
        monthList = (RecyclerView) dialog.getView();
        adapter = (SimpleMonthAdapter) monthList.getAdapter();
    }

    /**
     * Each call binds a new holder, so the view reflects the dialog's selection at that moment
     * rather than an earlier tap.
     */
    private SimpleMonthView row(int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(monthList, 0);
        adapter.bindViewHolder((MonthAdapter.MonthViewHolder) holder, position);
        SimpleMonthView view = (SimpleMonthView) holder.itemView;
        // Width 700 gives seven 100-pixel columns, which tap() relies on; a height spec of 0 is
        // UNSPECIFIED, letting the view pick its own height.
        view.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), 0);
        view.layout(0, 0, 700, view.getMeasuredHeight());
        return view;
    }

    private static void tap(MonthView view, int day) {
        // The cell index counts from the first grid cell. For example, offset 3 and day 20 give
        // cell 22, which is column 1 and week row 3, so x = 150 and y = 4.5 row heights; the +1
        // skips one rowHeight above the first week.
        int cell = view.findDayOffset() + day - 1;
        float x = 100 * (cell % 7) + 50;
        float y = view.rowHeight * (cell / 7 + 1) + view.rowHeight / 2f;
        // A lone ACTION_UP is enough for the view to select the day.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void theDialogListsEveryMonthOfTheRangeWithTheSelectionMarked() {
        // One row per month from October 2026 to January 2027; -1 marks a month that does not hold
        // the selected day.
        assertEquals(4, adapter.getItemCount());
        int[][] expected = {{2026, Calendar.OCTOBER, -1}, {2026, Calendar.NOVEMBER, 15}, {2026, Calendar.DECEMBER, -1}, {2027, Calendar.JANUARY, -1}};
        for (int i = 0; i < expected.length; i++) {
            SimpleMonthView view = row(i);
            assertArrayEquals(expected[i], new int[] {view.year, view.month, view.selectedDay});
        }
        assertEquals(30, row(1).numDays);
    }

    @Test
    public void tappingADayInRangeSelectsIt() {
        tap(row(1), 20);
        assertEquals(1, changes);
        MonthAdapter.CalendarDay selected = dialog.getSelectedDay();
        assertArrayEquals(new int[] {2026, Calendar.NOVEMBER, 20}, new int[] {selected.year, selected.month, selected.day});
        assertEquals(20, row(1).selectedDay);

        // 19 Oct is one day before the minimum and 11 Jan one day after the maximum, so neither
        // counts as a change or moves the selection.
        tap(row(0), 19);
        tap(row(3), 11);
        assertEquals(1, changes);
        assertEquals(20, dialog.getSelectedDay().day);
        // 20 Oct, the minimum itself, is accepted and clears the mark in November.
        tap(row(0), 20);
        assertEquals(2, changes);
        assertEquals(-1, row(1).selectedDay);
    }

    @Test
    public void aDialogRecreatedWithItsActivityKeepsItsRangeAndSelection() {
        tap(row(1), 20);
        // recreate destroys and rebuilds the activity, so the dialog has to be looked up again by
        // its tag.
        controller.recreate();
        dialog = (DatePickerDialog) controller.get().getFragmentManager().findFragmentByTag("date");
        monthList = (RecyclerView) dialog.getView();
        adapter = (SimpleMonthAdapter) monthList.getAdapter();
        assertEquals(4, adapter.getItemCount());
        assertArrayEquals(new int[] {2026, Calendar.NOVEMBER, 20}, new int[] {row(1).year, row(1).month, row(1).selectedDay});
        assertTrue(dialog.isOutOfRange(2026, Calendar.OCTOBER, 19));
        // The maximum day itself is in range, so the bounds are inclusive.
        assertFalse(dialog.isOutOfRange(2027, Calendar.JANUARY, 10));
    }

    @Test
    public void theSelectionAndTheRangeLimiterKeepTheirZoneAndComeBackFromAParcel() {
        TimeZone tokyo = TimeZone.getTimeZone("Asia/Tokyo");
        Calendar date = new GregorianCalendar(tokyo);
        // clear() zeroes every field, so the instant is exactly 03:00 on 1 Jan 2026 in Tokyo,
        // which is still 31 Dec 2025 in UTC; year 2026 shows the picker reads the date in the
        // calendar's own zone.
        date.clear();
        date.set(2026, Calendar.JANUARY, 1, 3, 0);
        DatePickerDialog picker = DatePickerDialog.newInstance(date);
        assertEquals(tokyo, picker.getTimeZone());
        assertEquals(2026, picker.getSelectedDay().year);

        DefaultDateRangeLimiter limiter = new DefaultDateRangeLimiter();
        date.set(2026, Calendar.OCTOBER, 20, 0, 0);
        limiter.setMinDate(date);
        Parcel parcel = Parcel.obtain();
        limiter.writeToParcel(parcel, 0);
        // Reading starts at the parcel's current position, which is at the end after writing, so
        // it is rewound first.
        parcel.setDataPosition(0);
        DefaultDateRangeLimiter back = DefaultDateRangeLimiter.CREATOR.createFromParcel(parcel);
        assertEquals(limiter.getStartDate().getTimeInMillis(), back.getStartDate().getTimeInMillis());
        assertEquals(tokyo, back.getStartDate().getTimeZone());
        assertEquals(limiter.getEndDate().getTimeInMillis(), back.getEndDate().getTimeInMillis());
        assertEquals(2026, back.getMinYear());
        // Only the minimum was set, so the end date and the 2100 maximum year come from the
        // limiter's own defaults.
        assertEquals(2100, back.getMaxYear());
        assertTrue(back.isOutOfRange(2026, Calendar.OCTOBER, 19));
        assertFalse(back.isOutOfRange(2026, Calendar.OCTOBER, 20));
    }
}
