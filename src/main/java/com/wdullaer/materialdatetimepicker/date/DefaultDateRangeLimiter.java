package com.wdullaer.materialdatetimepicker.date;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The dates a picker offers: the years 1900 to 2100, narrowed by an optional first and last date.
 */
public class DefaultDateRangeLimiter implements Parcelable {
  private static final int DEFAULT_START_YEAR = 1900;
  private static final int DEFAULT_END_YEAR = 2100;

  @SuppressWarnings("unchecked")
  public static final Parcelable.Creator<DefaultDateRangeLimiter> CREATOR = new DefaultDateRangeLimiterCreator();

  private Calendar minDate;
  private Calendar maxDate;

  public DefaultDateRangeLimiter() {
  }

  DefaultDateRangeLimiter(Parcel in) {
    minDate = readDate(in);
    maxDate = readDate(in);
  }

  private static Calendar readDate(Parcel in) {
    if (in.readInt() == 0) {
      return null;
    }
    Calendar date = Calendar.getInstance(TimeZone.getTimeZone(in.readString()));
    date.setTimeInMillis(in.readLong());
    return date;
  }

  private static void writeDate(Parcel out, Calendar date) {
    out.writeInt(date == null ? 0 : 1);
    if (date != null) {
      out.writeString(date.getTimeZone().getID());
      out.writeLong(date.getTimeInMillis());
    }
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    writeDate(out, minDate);
    writeDate(out, maxDate);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public void setMinDate(Calendar date) {
    minDate = (Calendar) date.clone();
  }

  public void setMaxDate(Calendar date) {
    maxDate = (Calendar) date.clone();
  }

  /** The first day offered: the min date, or January 1 of the first year. */
  public Calendar getStartDate() {
    if (minDate != null) {
      return (Calendar) minDate.clone();
    }
    Calendar start = Calendar.getInstance();
    start.clear();
    start.set(DEFAULT_START_YEAR, Calendar.JANUARY, 1);
    return start;
  }

  /** The last day offered: the max date, or December 31 of the last year. */
  public Calendar getEndDate() {
    if (maxDate != null) {
      return (Calendar) maxDate.clone();
    }
    Calendar end = Calendar.getInstance();
    end.clear();
    end.set(DEFAULT_END_YEAR, Calendar.DECEMBER, 31);
    return end;
  }

  public int getMinYear() {
    return getStartDate().get(Calendar.YEAR);
  }

  public int getMaxYear() {
    return getEndDate().get(Calendar.YEAR);
  }

  /** Whether the day (month zero-based) is before the first or after the last day offered. */
  public boolean isOutOfRange(int year, int month, int day) {
    int date = dayNumber(year, month, day);
    return date < dayNumber(getStartDate()) || date > dayNumber(getEndDate());
  }

  private static int dayNumber(Calendar calendar) {
    return dayNumber(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
  }

  private static int dayNumber(int year, int month, int day) {
    return (year * 12 + month) * 32 + day;
  }
}
