package com.wdullaer.materialdatetimepicker.time;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Helper class to allow DefaultTimepointLimiter to be used in a Parcel
 */
final class DefaultTimepointLimiterCreator implements Parcelable.Creator {
  @Override
  public Object[] newArray(int i) {
    return new DefaultTimepointLimiter[i];
  }

  @Override
  public Object createFromParcel(Parcel parcel) {
    // Rebuilds the limiter through its Parcel constructor when read back from a parcel.
    return new DefaultTimepointLimiter(parcel);
  }
}
