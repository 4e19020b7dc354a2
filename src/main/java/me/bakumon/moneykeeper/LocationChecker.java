package me.bakumon.moneykeeper;

/**
 * Tells whether GPS can be used for a location.
 */
public interface LocationChecker {
    boolean isGpsUnavailable();
}
