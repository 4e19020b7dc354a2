/*
 * Declares one check of the given permission names against a Context.
 */
package me.bakumon.moneykeeper;

import android.content.Context;

/**
 * The permission inspector
 *
 */
public interface PermissionChecker {

  boolean hasPermissions(Context context, String... permission);
}
