package com.wdullaer.materialdatetimepicker.time;

/**
 * This interface is a has all methods that the {@link TimePickerDialog} needs in order to
 * render the picker.
 */
interface TimePickerController {
  void tryVibrate();

  boolean is24HourMode();

  /**
   * Rounding takes a Timepoint.TYPE, so the result can depend on which part of the time is chosen.
   */
  Timepoint roundToNearest(Timepoint time, Timepoint.TYPE type);

  boolean isDisabled(Timepoint time, int index);

  int getAmPmIndex();

  boolean isAmDisabled();

  boolean isPmDisabled();

  boolean isThemeDark();

  TimePickerDialog.Version getVersion();
}
