/*
 * Shows an ad view as the whole first screen and later opens MainActivity; the ad listener and the
 * handler are each given this activity. jumpToMain may be reached more than once, and the finished
 * flag lets only the first call go through.
 */
package me.bakumon.moneykeeper;

import android.content.Intent;
import android.os.Bundle;

import com.obdabex.sdk.AdSize;
import com.obdabex.sdk.AdView;

/**
 * The launcher: shows the splash ad and goes on to the main screen once.
 */
public class SplashActivity extends AppBaseActivity {
    final SplashHandler splashHandler = new SplashHandler(this);
    boolean finished;
    boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdView adView = new AdView(this, AdSize.Initial, "");
        adView.setListener(new SplashAdListener(this));
        setContentView(adView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumed is true only between onResume and onPause; it is cleared before super.onPause
        // runs.
        resumed = true;
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clears the handler's pending work before the activity goes away, so nothing queued runs
        // against a destroyed activity.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    void jumpToMain() {
        // A second call returns here; the flag is set before startActivity, so a call made during
        // the jump can't open MainActivity twice.
        if (finished) {
            return;
        }
        finished = true;
        startActivity(new Intent(this, MainActivity.class));
        // finish drops the splash screen, so going back from MainActivity doesn't return to it.
        finish();
    }
}
