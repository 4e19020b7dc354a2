package me.bakumon.moneykeeper;

/**
 * Tells whether a permission is granted.
 */
public interface PermissionSource {
    boolean isGranted(String permission);
}
