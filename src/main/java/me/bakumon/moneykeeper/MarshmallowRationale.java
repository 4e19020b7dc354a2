package me.bakumon.moneykeeper;

import com.yanzhenjie.permission.PermissionManager;

/**
 * Rationales for runtime permissions, Android 6.0 and later.
 */
public final class MarshmallowRationale implements PermissionManager.RationaleFactory {
}
