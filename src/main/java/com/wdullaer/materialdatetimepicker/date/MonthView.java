package com.wdullaer.materialdatetimepicker.date;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

/**
 * One month: a header row, then the days in a grid of weeks starting on weekStart. A tap on a day
 * that is in range is reported to the OnDayClickListener.
 */
public abstract class MonthView extends View {
  protected final DatePickerController controller;
  protected final int rowHeight;
  protected int year;
  protected int month;
  protected int selectedDay = -1;
  protected int weekStart = Calendar.SUNDAY;
  protected int numDays;
  private OnDayClickListener onDayClickListener;

  public MonthView(Context context, DatePickerController controller) {
    super(context);
    this.controller = controller;
    rowHeight = Math.round(40 * context.getResources().getDisplayMetrics().density);
  }

  public void setOnDayClickListener(OnDayClickListener listener) {
    onDayClickListener = listener;
  }

  /**
   * @param selectedDay the day to mark, or -1 for none
   * @param month zero-based, as Calendar.MONTH
   */
  public void setMonthParams(int selectedDay, int year, int month, int weekStart) {
    this.selectedDay = selectedDay;
    this.year = year;
    this.month = month;
    this.weekStart = weekStart;
    Calendar calendar = Calendar.getInstance(controller.getTimeZone(), controller.getLocale());
    calendar.clear();
    calendar.set(year, month, 1);
    numDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    requestLayout();
  }

  /** How many cells of the first week come before day 1. */
  protected int findDayOffset() {
    Calendar calendar = Calendar.getInstance(controller.getTimeZone(), controller.getLocale());
    calendar.clear();
    calendar.set(year, month, 1);
    return (calendar.get(Calendar.DAY_OF_WEEK) - weekStart + 7) % 7;
  }

  private int rows() {
    return (findDayOffset() + numDays + 6) / 7;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rowHeight * (rows() + 1));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float cellWidth = getWidth() / 7f;
    int offset = findDayOffset();
    for (int day = 1; day <= numDays; day++) {
      int cell = offset + day - 1;
      float x = cellWidth * (cell % 7) + cellWidth / 2;
      float y = rowHeight * (cell / 7 + 1) + rowHeight / 2f;
      drawMonthDay(canvas, year, month, day, x, y, day == selectedDay);
    }
  }

  /** Draws one day centred on x, y. */
  protected abstract void drawMonthDay(Canvas canvas, int year, int month, int day, float x, float y, boolean selected);

  /** The day under the point, or -1 for the header and the empty cells. */
  private int getDayFromLocation(float x, float y) {
    int row = (int) (y / rowHeight) - 1;
    int column = (int) (x * 7 / getWidth());
    if (row < 0 || column < 0 || column > 6) {
      return -1;
    }
    int day = row * 7 + column - findDayOffset() + 1;
    return day < 1 || day > numDays ? -1 : day;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP) {
      int day = getDayFromLocation(event.getX(), event.getY());
      if (day > 0 && !controller.isOutOfRange(year, month, day) && onDayClickListener != null) {
        onDayClickListener.onDayClick(new MonthAdapter.CalendarDay(year, month, day, controller.getTimeZone()));
      }
    }
    return true;
  }

  public interface OnDayClickListener {
    void onDayClick(MonthAdapter.CalendarDay day);
  }
}
