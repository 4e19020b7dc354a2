package me.bakumon.moneykeeper;

/**
 * Settings the ad view shell hands to the ad network.
 */
public final class AdConfig {
    /** The app's distribution channel. */
    public static String channel = "main";

    private AdConfig() {
    }
}
