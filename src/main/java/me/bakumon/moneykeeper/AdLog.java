/*
 * Writes debug and error lines under one tag. log puts a space after each part and trims the end,
 * so parts "sum", 12 give "sum 12".
 */
package me.bakumon.moneykeeper;

import android.util.Log;

/**
 * The ad view shell's log.
 */
public final class AdLog {
    private static final String TAG = "AdView";

    private AdLog() {
    }

    public static void log(Object... parts) {
        StringBuilder message = new StringBuilder();
        for (Object part : parts) {
            message.append(part).append(' ');
        }
        Log.d(TAG, message.toString().trim());
    }

    public static void logError(Throwable error) {
        // A null message is logged as the text "null", with the stack trace attached.
        Log.e(TAG, String.valueOf(error.getMessage()), error);
    }
}
