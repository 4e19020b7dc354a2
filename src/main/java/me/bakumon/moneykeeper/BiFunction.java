package me.bakumon.moneykeeper;

/**
 * A subscribe hook: the types name what it is for, and apply gives the replacement; it may throw.
 */
public interface BiFunction<T, U, R> {
    R apply() throws Exception;
}
