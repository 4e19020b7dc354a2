/*
 * Holds an optional earliest and latest Timepoint and carries them through a Parcel. writeToParcel
 * writes minTime and then maxTime, and the Parcel constructor reads them back in that same order,
 * so the two must stay in step.
 */
package com.wdullaer.materialdatetimepicker.time;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The earliest and latest time a picker offers; null for no limit.
 */
public class DefaultTimepointLimiter implements Parcelable {
  @SuppressWarnings("unchecked")
  public static final Parcelable.Creator<DefaultTimepointLimiter> CREATOR = new DefaultTimepointLimiterCreator();

  final Timepoint minTime;
  final Timepoint maxTime;

  public DefaultTimepointLimiter(Timepoint minTime, Timepoint maxTime) {
    this.minTime = minTime;
    this.maxTime = maxTime;
  }

  DefaultTimepointLimiter(Parcel in) {
    // Timepoint's class loader is passed so that the nested Parcelable class can be found when it
    // is read back.
    minTime = in.readParcelable(Timepoint.class.getClassLoader());
    maxTime = in.readParcelable(Timepoint.class.getClassLoader());
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeParcelable(minTime, flags);
    out.writeParcelable(maxTime, flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
