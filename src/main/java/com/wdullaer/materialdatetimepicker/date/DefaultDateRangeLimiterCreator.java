package com.wdullaer.materialdatetimepicker.date;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Helper class to allow DefaultDateRangeLimiter to be used in a Parcel
 */
final class DefaultDateRangeLimiterCreator implements Parcelable.Creator {

  @Override
  public Object[] newArray(int i) {
    return new DefaultDateRangeLimiter[i];
  }

  @Override
  public Object createFromParcel(Parcel parcel) {
    // Rebuilds the limiter through its Parcel constructor when a parcelled limiter is read back.
    return new DefaultDateRangeLimiter(parcel);
  }

}
