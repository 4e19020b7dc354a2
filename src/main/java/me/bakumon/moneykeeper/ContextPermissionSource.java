/*
 * Answers isGranted by asking the context whether its own app holds the permission now; any result
 * other than PERMISSION_GRANTED counts as not granted.
 */
package me.bakumon.moneykeeper;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The permissions granted to a context's app.
 */
public final class ContextPermissionSource implements PermissionSource {
    private final Context context;

    public ContextPermissionSource(Context context) {
        this.context = context;
    }

    @Override
    public boolean isGranted(String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
