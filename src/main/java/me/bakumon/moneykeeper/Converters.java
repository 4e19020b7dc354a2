package me.bakumon.moneykeeper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

/**
 * Column conversions: money is kept as a count of hundredths (12.34 is 1234), a date as epoch
 * milliseconds, and a null date as NULL.
 */
public final class Converters {

    private Converters() {
    }

    /** Rounds half up to hundredths. */
    public static long moneyToLong(BigDecimal money) {
        return money.setScale(2, RoundingMode.HALF_UP).unscaledValue().longValueExact();
    }

    public static BigDecimal longToMoney(long value) {
        return BigDecimal.valueOf(value, 2);
    }

    public static Long timeToLong(Date date) {
        return date == null ? null : date.getTime();
    }

    public static Date longToTime(Long value) {
        return value == null ? null : new Date(value);
    }
}
