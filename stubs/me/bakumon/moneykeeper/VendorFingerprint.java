/*
 * Device stand-in: a phone maker's own fingerprint service. No such service exists on this
 * platform, so it reports no hardware and never identifies.
 */
package me.bakumon.moneykeeper;

import android.content.Context;

public final class VendorFingerprint extends BaseFingerprint {

    public VendorFingerprint(Context context, ExceptionListener exceptionListener) {
        super(context, exceptionListener);
    }

    @Override
    public boolean isHardwareSupported() {
        return false;
    }

    @Override
    public boolean hasEnrolledFingerprints() {
        return false;
    }

    @Override
    protected void doIdentify() {
    }
}
