/*
 * Reacts to splash-ad callbacks for the owning SplashActivity. Once the ad shows, it queues a
 * message to the activity's splashHandler for 5000 ms later, and a failed ad jumps to main at
 * once.
 */
package me.bakumon.moneykeeper;

import com.obdabex.sdk.AdView;

import org.json.JSONObject;

/**
 * 广告
 */
final class SplashAdListener implements AdView.AdListener {
    final SplashActivity activity;
    SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAdReady(AdView view) {
    }
    @Override
    public void onAdShow() {
        activity.splashHandler.sendEmptyMessageDelayed(0, 5000);
    }
    @Override
    public void onAdFailed(String message) {
        activity.jumpToMain();
    }
    @Override
    public void onEvent(String event) {
        try {
            JSONObject e = new JSONObject(event);
            // An event whose JSON reason is 1 jumps to main only while the activity is resumed and
            // not finished. Malformed JSON and other reasons are ignored.
            int reason = e.optInt("reason", 0);
            if (1 == reason && !activity.finished && activity.resumed) {
                activity.jumpToMain();
            }
        } catch (Exception ignored) {
        }
    }
}
