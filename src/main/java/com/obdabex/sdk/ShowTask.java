/*
 * A Runnable that sends a showInterstitial method call, as a JSON object, to the AdView's
 * invokeCore; any exception is logged through AdLog rather than thrown.
 */
package com.obdabex.sdk;

import org.json.JSONObject;

import me.bakumon.moneykeeper.AdLog;

/**
 * Asks the core view to show its interstitial.
 */
final class ShowTask implements Runnable {
  private final AdView adView;

  ShowTask(AdView adView) {
    this.adView = adView;
  }

  @Override
  public void run() {
    try {
      adView.invokeCore(new JSONObject().put("method", "showInterstitial"));
    } catch (Exception e) {
      AdLog.logError(e);
    }
  }
}
