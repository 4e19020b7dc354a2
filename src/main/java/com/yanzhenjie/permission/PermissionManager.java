/*
 * Wraps a PermissionSource and gives it to a new PermissionBuilder for each request. A static
 * initializer picks the Notifier and RationaleFactory once per class load by API level:
 * OreoNotifier from Android O up, MarshmallowRationale from Android M up, and legacy versions
 * below those. Instances come from the package-private constructor, as AndPermission.with does.
 */
package com.yanzhenjie.permission;

import android.os.Build;

import me.bakumon.moneykeeper.LegacyNotifier;
import me.bakumon.moneykeeper.LegacyRationale;
import me.bakumon.moneykeeper.MarshmallowRationale;
import me.bakumon.moneykeeper.OreoNotifier;
import me.bakumon.moneykeeper.PermissionBuilder;
import me.bakumon.moneykeeper.PermissionSource;

/**
 * <p>Permission manager.</p>
 */
public final class PermissionManager {

    private static PermissionManager.Notifier notifier;
    private static PermissionManager.RationaleFactory rationaleFactory;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifier = new OreoNotifier();
        } else {
            notifier = new LegacyNotifier();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rationaleFactory = new MarshmallowRationale();
        } else {
            rationaleFactory = new LegacyRationale();
        }
    }

    private PermissionSource source;

    PermissionManager(PermissionSource source) {
        this.source = source;
    }


    /**
     * Create a request object.
     */
    public PermissionBuilder builder() {
        return new PermissionBuilder(source);
    }


    /**
     * Marker types with no methods; their implementations are chosen in the static block.
     */
    public interface Notifier {
    }

    public interface RationaleFactory {
    }
}
