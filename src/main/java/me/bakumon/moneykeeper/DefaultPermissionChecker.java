package me.bakumon.moneykeeper;

import android.content.Context;

/**
 * True when every permission given is granted to the context.
 */
public final class DefaultPermissionChecker implements PermissionChecker {

    @Override
    public boolean hasPermissions(Context context, String... permissions) {
        PermissionSource source = new ContextPermissionSource(context);
        for (String permission : permissions) {
            if (!source.isGranted(permission)) {
                return false;
            }
        }
        return true;
    }
}
