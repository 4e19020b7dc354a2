/*
 * Checks for and runs identification through BiometricManager and BiometricPrompt. Both checks
 * read canAuthenticate. Hardware counts as present unless the result is no hardware or hardware
 * unavailable, and enrollment counts only on success. doIdentify builds a prompt with the app's
 * title and a cancel button. Like the FingerprintManager version, it compares each callback's
 * signal with the stored field, so an old session stays silent.
 */
package me.bakumon.moneykeeper;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * Identifies through the system's biometric prompt (BiometricManager needs Android 10). A caller
 * that shows its own fingerprint dialog (isCustom) has no use for the system prompt, so it reports
 * no hardware then.
 */
public final class PieFingerprint extends BaseFingerprint {
    /**
     * True when the caller draws its own dialog; isHardwareSupported then answers false without
     * asking the system.
     */
    private final boolean isCustom;
    public PieFingerprint(Context context, ExceptionListener exceptionListener, boolean isCustom) {
        super(context, exceptionListener);
        this.isCustom = isCustom;
    }

    private int canAuthenticate() {
        return context.getSystemService(BiometricManager.class).canAuthenticate();
    }

    @Override
    public boolean isHardwareSupported() {
        // The custom and SDK checks come first, so canAuthenticate is only reached on Android 10
        // and later.
        if (isCustom || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        try {
            int result = canAuthenticate();
            // Other results, such as no enrollment, still count as hardware present;
            // hasEnrolledFingerprints tells those cases apart.
            return result != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE
                    && result != BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE;
        } catch (Throwable e) {
            onCatchException(e);
            return false;
        }
    }

    @Override
    public boolean hasEnrolledFingerprints() {
        try {
            // isFingerprintEnable asks isHardwareSupported first, so from there this runs only
            // after the custom and SDK checks have passed.
            return canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
        } catch (Throwable e) {
            onCatchException(e);
            return false;
        }
    }

    @Override
    protected void doIdentify() {
        // A new signal for each prompt. The button lambda and the callback capture this local
        // value, not the field.
        cancellationSignal = new CancellationSignal();
        final CancellationSignal signal = cancellationSignal;
        // The negative button cancels this session's signal.
        BiometricPrompt prompt = new BiometricPrompt.Builder(context)
                .setTitle(context.getString(R.string.fingerprint_title))
                .setNegativeButton(context.getString(R.string.fingerprint_cancel), context.getMainExecutor(), (dialog, which) -> signal.cancel())
                .build();
        // Callbacks run through the context's main executor.
        prompt.authenticate(signal, context.getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                if (signal == cancellationSignal) {
                    onSucceed();
                }
            }

            @Override
            public void onAuthenticationFailed() {
                if (signal == cancellationSignal) {
                    onNotMatch();
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // This is reached only while this session is still the current one. After
                // cancelIdentify the field no longer matches, and nothing is reported.
                if (signal == cancellationSignal) {
                    onFailed();
                }
            }
        });
    }
}
