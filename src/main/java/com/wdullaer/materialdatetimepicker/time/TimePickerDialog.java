package com.wdullaer.materialdatetimepicker.time;

/**
 * The time picker; its controller renders it in one of these versions.
 */
public class TimePickerDialog {
  public enum Version {
    VERSION_1,
    VERSION_2
  }
}
