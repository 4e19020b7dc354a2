package me.bakumon.moneykeeper;

import com.yanzhenjie.permission.PermissionManager;

/**
 * Tells of permission requests before Android 8.0.
 */
public final class LegacyNotifier implements PermissionManager.Notifier {
}
