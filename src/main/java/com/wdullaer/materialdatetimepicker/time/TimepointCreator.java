package com.wdullaer.materialdatetimepicker.time;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Helper class to allow Timepoint to be used in a Parcel
 */
final class TimepointCreator implements Parcelable.Creator {
  @Override
  public Object[] newArray(int i) {
    return new Timepoint[i];
  }

  @Override
  public Object createFromParcel(Parcel parcel) {
    // Rebuilds a Timepoint through its Parcel constructor when read back.
    return new Timepoint(parcel);
  }
}
