/*
 * Checks for hardware and enrolled fingerprints through FingerprintManager, and identifies without
 * a crypto object. Each doIdentify makes a new CancellationSignal and stores it in the shared
 * field. Each callback compares its own signal with that field, so a session that was cancelled or
 * replaced reports nothing. Matches, misses and errors go to onSucceed, onNotMatch and onFailed.
 */
package me.bakumon.moneykeeper;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/**
 * Identifies through the platform's FingerprintManager (Android 6.0 and later); the caller shows
 * its own prompt.
 */
public final class MarshmallowFingerprint extends BaseFingerprint {
    public MarshmallowFingerprint(Context context, ExceptionListener exceptionListener) {
        super(context, exceptionListener);
    }

    private FingerprintManager manager() {
        return context.getSystemService(FingerprintManager.class);
    }

    @Override
    public boolean isHardwareSupported() {
        try {
            FingerprintManager manager = manager();
            return manager != null && manager.isHardwareDetected();
        } catch (Throwable e) {
            onCatchException(e);
            return false;
        }
    }

    @Override
    public boolean hasEnrolledFingerprints() {
        try {
            // Any throw is passed to the exception listener and answered as false.
            return manager().hasEnrolledFingerprints();
        } catch (Throwable e) {
            onCatchException(e);
            return false;
        }
    }

    @Override
    protected void doIdentify() {
        // Stored before authenticate so that every callback of this session compares against this
        // signal.
        final CancellationSignal signal = cancellationSignal = new CancellationSignal();
        manager().authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                if (signal == cancellationSignal) {
                    onSucceed();
                }
            }

            @Override
            public void onAuthenticationFailed() {
                // A miss keeps the listener, so a later finger can still match.
                if (signal == cancellationSignal) {
                    onNotMatch();
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // After cancelIdentify the field is null, so an error that cancelling raises no
                // longer matches and does not reach onFailed.
                if (signal == cancellationSignal) {
                    onFailed();
                }
            }
        }, null);
    }
}
