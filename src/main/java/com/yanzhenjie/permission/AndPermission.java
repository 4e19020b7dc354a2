package com.yanzhenjie.permission;

import android.content.Context;

import java.util.List;

import me.bakumon.moneykeeper.ContextPermissionSource;
import me.bakumon.moneykeeper.DefaultPermissionChecker;
import me.bakumon.moneykeeper.PermissionChecker;
import me.bakumon.moneykeeper.PermissionSource;

/**
 * <p>Request the permissions you need.</p>
 */
public final class AndPermission {


    private static final PermissionChecker checker = new DefaultPermissionChecker();


    /**
     * According to the context to create permission management for this object
     *
     * @param context         {@link Context}.
     *
     * @return {@link PermissionManager}.
     */
    public static PermissionManager with(Context context) {
        // Each call builds a new manager over a new source for this context.
        return new PermissionManager(new ContextPermissionSource(context));
    }


    /**
     * Check whether any of a group of permissions is denied.
     *
     * @param context     {@link Context}.
     * @param permissions a list of permissions.
     *
     * @return true as soon as one of them is not granted; false if all of them are granted.
     */
    public static boolean hasDenied(Context context, List<String> permissions) {
        // Returns true at the first permission not granted and checks no further. An empty list
        // returns false.
        PermissionSource source = new ContextPermissionSource(context);
        for (String permission : permissions) {
            if (!source.isGranted(permission)) {
                return true;
            }
        }
        return false;
    }

}
