/*
 * Contract the month list and its views use to read the picker's state (date range, first weekday,
 * theme, time zone, locale) and to report a chosen day. Months are zero-based, as in
 * Calendar.MONTH, as the month adapter shows.
 */
package com.wdullaer.materialdatetimepicker.date;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public interface DatePickerController {

  void onDayOfMonthSelected(int year, int month, int day);

  void registerOnDateChangedListener(DatePickerDialog.OnDateChangedListener listener);

  /**
   * Check if a given date should appear disabled
   */
  boolean isDayDisabled(int year, int month, int day);

  boolean isOutOfRange(int year, int month, int day);

  int getFirstDayOfWeek();

  /**
   * The month adapter adds its year offsets to this value, so it is expected to match the start
   * date's year.
   */
  int getMinYear();

  int getMaxYear();

  Calendar getStartDate();

  Calendar getEndDate();

  int getAccentColor();

  DatePickerDialog.ScrollOrientation getScrollOrientation();

  boolean isThemeDark();

  MonthAdapter.CalendarDay getSelectedDay();

  DatePickerDialog.Version getVersion();

  TimeZone getTimeZone();

  Locale getLocale();

  void tryVibrate();

  void setCurrentView(int currentView);
}
