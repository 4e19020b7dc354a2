/*
 * Ad types, each carrying the integer code that AdView sends as adSize.
 */
package com.obdabex.sdk;

public enum AdSize {
  Banner(0), // 轮播广告
  Initial(1), // 开屏广告
  Interstitial(2), // 插屏广告
  NativeAds(9), // 原生广告
  AdVancedApiAds(-1); // 高级原生广告

  private int value;

  public final int getValue() {
    return value;
  }

  private AdSize(int value) {
    this.value = value;
  }
}
