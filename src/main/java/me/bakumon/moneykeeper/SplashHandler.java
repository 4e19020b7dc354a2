/*
 * Calls SplashActivity.jumpToMain after normal dispatch of any message, whatever its what code. So
 * the delayed message queued when the ad shows ends the splash.
 */
package me.bakumon.moneykeeper;

import android.os.Handler;
import android.os.Message;

/**
 * 跳转APP
 */
final class SplashHandler extends Handler {
    final SplashActivity activity;
    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }
    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        activity.jumpToMain();
    }
}
