package me.bakumon.moneykeeper;

import com.yanzhenjie.permission.PermissionManager;

/**
 * Rationales before runtime permissions, before Android 6.0.
 */
public final class LegacyRationale implements PermissionManager.RationaleFactory {
}
