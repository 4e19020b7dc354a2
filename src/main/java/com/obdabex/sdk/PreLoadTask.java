package com.obdabex.sdk;

import android.content.Context;

/**
 * The first preload, run on the loader thread; it counts as load 0.
 */
final class PreLoadTask implements Runnable {
  private final Context context;

  PreLoadTask(Context context) {
    this.context = context;
  }

  @Override
  public void run() {
    AdView.doPreLoad(context, 0);
  }
}
