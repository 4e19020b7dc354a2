package me.bakumon.moneykeeper;

/**
 * Takes a value, such as an error that could not be delivered; it may throw.
 */
public interface ErrorConsumer<T> {
    void accept(T t) throws Exception;
}
