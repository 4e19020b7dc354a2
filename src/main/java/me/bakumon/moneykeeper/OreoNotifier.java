package me.bakumon.moneykeeper;

import com.yanzhenjie.permission.PermissionManager;

/**
 * Tells of permission requests on Android 8.0 and later.
 */
public final class OreoNotifier implements PermissionManager.Notifier {
}
