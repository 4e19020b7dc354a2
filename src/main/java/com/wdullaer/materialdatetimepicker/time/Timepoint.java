/*
 * An immutable hour, minute and second that compares by value and travels through a Parcel as
 * three ints in that order, which the Parcel constructor reads back in the same order.
 */
package com.wdullaer.materialdatetimepicker.time;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A time of day to the second.
 */
public class Timepoint implements Parcelable {
  @SuppressWarnings("unchecked")
  public static final Parcelable.Creator<Timepoint> CREATOR = new TimepointCreator();

  private final int hour;
  private final int minute;
  private final int second;

  public enum TYPE {
    HOUR,
    MINUTE,
    SECOND
  }

  public Timepoint(int hour, int minute, int second) {
    this.hour = hour;
    this.minute = minute;
    this.second = second;
  }

  Timepoint(Parcel in) {
    this(in.readInt(), in.readInt(), in.readInt());
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeInt(hour);
    out.writeInt(minute);
    out.writeInt(second);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object o) {
    // instanceof is also false for null, so equals(null) returns false.
    if (!(o instanceof Timepoint)) {
      return false;
    }
    Timepoint other = (Timepoint) o;
    return hour == other.hour && minute == other.minute && second == other.second;
  }

  @Override
  public int hashCode() {
    // The hash is the count of seconds since midnight. For example, 01:02:03 gives (1 * 60 + 2) *
    // 60 + 3 = 3723, and equal Timepoints always hash alike.
    return (hour * 60 + minute) * 60 + second;
  }
}
