/*
 * Acts as the DatePickerController that SimpleMonthAdapter and its month views query. Range
 * questions go to dateRangeLimiter, the time zone is the selected Calendar's, and day taps come
 * back through onDayOfMonthSelected. The limiter and the selected day are the only state put in
 * the instance Bundle, and onCreate swaps in the saved copies in place of what newInstance and the
 * setters stored.
 */
package com.wdullaer.materialdatetimepicker.date;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import me.bakumon.moneykeeper.R;

/**
 * A dialog with a list of months to pick a day from. The range comes from its
 * DefaultDateRangeLimiter; a picked day becomes the selection and every registered listener is
 * told.
 */
public class DatePickerDialog extends DialogFragment implements DatePickerController {
  private static final String KEY_DATE_RANGE_LIMITER = "date_range_limiter";
  private static final String KEY_SELECTED = "selected";
  private DefaultDateRangeLimiter dateRangeLimiter = new DefaultDateRangeLimiter();
  private final List<OnDateChangedListener> listeners = new ArrayList<>();
  private Calendar selected = Calendar.getInstance();
  private SimpleMonthAdapter adapter;

  /** A dialog with the given day selected. */
  public static DatePickerDialog newInstance(Calendar selectedDay) {
    DatePickerDialog dialog = new DatePickerDialog();
    // The zone and the instant are copied into the dialog's own Calendar, so later changes to
    // selectedDay do not reach the dialog, and getTimeZone reports the caller's zone.
    dialog.selected.setTimeZone(selectedDay.getTimeZone());
    dialog.selected.setTimeInMillis(selectedDay.getTimeInMillis());
    return dialog;
  }

  /**
   * The limiter clones the date, so later changes to the caller's Calendar have no effect on the
   * range.
   */
  public void setMinDate(Calendar date) {
    dateRangeLimiter.setMinDate(date);
  }

  public void setMaxDate(Calendar date) {
    dateRangeLimiter.setMaxDate(date);
  }

  /** A dialog brought back with its Activity keeps its range and its selected day. */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      // Restoring replaces both field objects, so after recreation the range set through
      // setMinDate and setMaxDate exists only through this saved copy.
      dateRangeLimiter = savedInstanceState.getParcelable(KEY_DATE_RANGE_LIMITER);
      selected = (Calendar) savedInstanceState.getSerializable(KEY_SELECTED);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable(KEY_DATE_RANGE_LIMITER, dateRangeLimiter);
    outState.putSerializable(KEY_SELECTED, selected);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    RecyclerView monthList = new RecyclerView(getActivity());
    // getScrollOrientation always answers VERTICAL here, so the list always scrolls vertically.
    monthList.setLayoutManager(new LinearLayoutManager(getActivity(),
        getScrollOrientation() == ScrollOrientation.VERTICAL ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL, false));
    adapter = new SimpleMonthAdapter(this);
    monthList.setAdapter(adapter);
    Calendar start = getStartDate();
    // The position counts months from the start date; Calendar.MONTH is zero-based. For example, a
    // start in March 2020 and a selection in January 2022 give (2022 - 2020) * 12 + 0 - 2 = 22.
    monthList.scrollToPosition((selected.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12
        + selected.get(Calendar.MONTH) - start.get(Calendar.MONTH));
    return monthList;
  }

  @Override
  public void onDayOfMonthSelected(int year, int month, int day) {
    // Month is zero-based, as in Calendar; the time-of-day fields of selected keep their old
    // values.
    selected.set(year, month, day);
    // Listeners are told in the order they registered, and a listener registered twice is called
    // twice.
    for (OnDateChangedListener listener : listeners) {
      listener.onDateChanged();
    }
  }

  @Override
  public void registerOnDateChangedListener(OnDateChangedListener listener) {
    listeners.add(listener);
  }

  @Override
  public boolean isDayDisabled(int year, int month, int day) {
    // Disabled days and out-of-range days are the same set here; the limiter answers both.
    return dateRangeLimiter.isOutOfRange(year, month, day);
  }

  @Override
  public boolean isOutOfRange(int year, int month, int day) {
    return dateRangeLimiter.isOutOfRange(year, month, day);
  }

  @Override
  public int getFirstDayOfWeek() {
    // The first day of the week depends on the locale, for example Sunday in some locales and
    // Monday in others.
    return Calendar.getInstance(getTimeZone(), getLocale()).getFirstDayOfWeek();
  }

  @Override
  public int getMinYear() {
    return dateRangeLimiter.getMinYear();
  }

  @Override
  public int getMaxYear() {
    return dateRangeLimiter.getMaxYear();
  }

  @Override
  public Calendar getStartDate() {
    return dateRangeLimiter.getStartDate();
  }

  @Override
  public Calendar getEndDate() {
    return dateRangeLimiter.getEndDate();
  }

  @Override
  public int getAccentColor() {
    // The colour is read from the app's resources on each call, so this needs the dialog to be
    // attached to an Activity.
    return getActivity().getColor(R.color.mdtp_accent_color);
  }

  @Override
  public ScrollOrientation getScrollOrientation() {
    return ScrollOrientation.VERTICAL;
  }

  @Override
  public boolean isThemeDark() {
    return false;
  }

  @Override
  public MonthAdapter.CalendarDay getSelectedDay() {
    // Each call builds a new CalendarDay from the selected Calendar, in the same zone.
    return new MonthAdapter.CalendarDay(selected, getTimeZone());
  }

  @Override
  public Version getVersion() {
    return Version.VERSION_2;
  }

  @Override
  public TimeZone getTimeZone() {
    // This is the zone newInstance copied from the caller, or the restored Calendar's zone after
    // recreation, or the default zone when neither applies.
    return selected.getTimeZone();
  }

  @Override
  public Locale getLocale() {
    return Locale.getDefault();
  }

  @Override
  public void tryVibrate() {
    // getView is null before onCreateView and after the view is destroyed; in that case there is
    // no feedback.
    if (getView() != null) {
      getView().performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    }
  }

  /** The month list is the only view this dialog has. */
  @Override
  public void setCurrentView(int currentView) {
  }

  public interface OnDateChangedListener {
    void onDateChanged();
  }

  public enum ScrollOrientation {
    HORIZONTAL,
    VERTICAL
  }

  public enum Version {
    VERSION_1,
    VERSION_2
  }
}
