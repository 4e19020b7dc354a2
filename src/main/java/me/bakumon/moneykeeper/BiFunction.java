package me.bakumon.moneykeeper;

/**
 * A subscribe hook: apply receives the source and its observer and gives the replacement; it may throw.
 */
public interface BiFunction<T, U, R> {
    R apply(T t, U u) throws Exception;
}
