/*
 * Draws one month for a MonthView. onDraw paints the month-and-year title in the header row, then
 * lets MonthView place each day and call drawMonthDay for it. The single textPaint is shared and
 * recoloured before every text it draws.
 */
package com.wdullaer.materialdatetimepicker.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A month drawn plainly: its name over the grid, the selected day on a circle of the accent
 * colour, and days out of range in grey.
 */
public class SimpleMonthView extends MonthView {
  private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public SimpleMonthView(Context context, DatePickerController controller) {
    super(context, controller);
    textPaint.setTextAlign(Paint.Align.CENTER);
    // Text size is 40% of the row height. For example, a 40dp row at density 2 is 80px, which
    // gives 32px text.
    textPaint.setTextSize(rowHeight * 0.4f);
    circlePaint.setColor(controller.getAccentColor());
  }

  @Override
  protected void onDraw(Canvas canvas) {
    Calendar calendar = Calendar.getInstance(controller.getTimeZone(), controller.getLocale());
    calendar.clear();
    calendar.set(year, month, 1);
    textPaint.setColor(controller.isThemeDark() ? Color.WHITE : Color.BLACK);
    // The title's baseline sits at 60% of the header row's height, centred on the view's width.
    canvas.drawText(new SimpleDateFormat("MMMM yyyy", controller.getLocale()).format(calendar.getTime()), getWidth() / 2f, rowHeight * 0.6f, textPaint);
    super.onDraw(canvas);
  }

  @Override
  protected void drawMonthDay(Canvas canvas, int year, int month, int day, float x, float y, boolean selected) {
    if (selected) {
      canvas.drawCircle(x, y, rowHeight * 0.45f, circlePaint);
      textPaint.setColor(Color.WHITE);
    } else if (controller.isDayDisabled(year, month, day)) {
      textPaint.setColor(Color.GRAY);
    } else {
      textPaint.setColor(controller.isThemeDark() ? Color.WHITE : Color.BLACK);
    }
    // Moving the baseline down by a third of the text size roughly centres the digits on y, the
    // middle of the cell.
    canvas.drawText(String.valueOf(day), x, y + textPaint.getTextSize() / 3, textPaint);
  }
}
