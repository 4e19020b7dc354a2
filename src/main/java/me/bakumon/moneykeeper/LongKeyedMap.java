package me.bakumon.moneykeeper;

import android.util.LongSparseArray;

/**
 * Values keyed by a long, such as record types by their id.
 */
public final class LongKeyedMap<E> extends LongSparseArray<E> {
}
