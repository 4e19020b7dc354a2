/*
 * Checks how FingerprintIdentify picks a backend and passes results on. device() sets the shadowed
 * biometric and fingerprint services, and init() builds and initialises an identifier on the
 * application. Each test then drives the shadows and compares the strings the shared listener
 * appended to heard. A biometric manager that can authenticate selects PieFingerprint; otherwise
 * fingerprint hardware with enrolled prints selects MarshmallowFingerprint; with neither, nothing
 * is active. Cancelled or replaced sessions must report nothing, and platform exceptions must go
 * to exceptionListener instead of escaping.
 */
package com.melleno.android.lib.fingerprintidentify;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import me.bakumon.moneykeeper.BaseFingerprint;
import me.bakumon.moneykeeper.MarshmallowFingerprint;
import me.bakumon.moneykeeper.PieFingerprint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FingerprintIdentifyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance for each test, so heard starts empty every time and keeps
     * listener calls in the order they arrive.
     */
    private final List<String> heard = new ArrayList<>();
    private final BaseFingerprint.IdentifyListener listener = new BaseFingerprint.IdentifyListener() {
        public void onSucceed() {
            heard.add("succeed");
        }

        public void onNotMatch() {
            heard.add("not match");
        }

        public void onFailed() {
            heard.add("failed");
        }
    };

    /**
     * Writes the three flags into the shadows of the application's system services; identifiers
     * built on app afterwards see these values, so device must run before init for a case to take
     * effect.
     */
    private void device(boolean biometric, boolean fingerprintHardware, boolean enrolled) {
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(biometric);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(fingerprintHardware);
        fingerprints.setHasEnrolledFingerprints(enrolled);
    }

    private FingerprintIdentify init() {
        FingerprintIdentify identify = new FingerprintIdentify(app);
        identify.init();
        return identify;
    }

    /**
     * Runs every task queued on the main looper, so results posted there reach the listener before
     * the next step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initPicksTheFirstBackendWithEnrolledFingerprints() {
        device(true, true, true);
        assertTrue(init().activeFingerprint instanceof PieFingerprint);
        device(false, true, true);
        assertTrue(init().activeFingerprint instanceof MarshmallowFingerprint);

        // Hardware without enrolled prints: the Marshmallow backend is found but not made active,
        // and start and cancel on this identifier must neither throw nor call the listener.
        device(false, true, false);
        FingerprintIdentify none = init();
        assertTrue(none.availableFingerprint instanceof MarshmallowFingerprint);
        assertNull(none.activeFingerprint);
        assertFalse(none.isFingerprintEnable());
        none.startIdentify(listener);
        none.cancelIdentify();
        assertEquals(List.of(), heard);
    }

    @Test
    public void thePromptReportsMatchesAndStopsWhenCancelled() {
        device(true, false, false);
        FingerprintIdentify identify = init();
        assertTrue(identify.isFingerprintEnable());
        identify.startIdentify(listener);
        // A failed attempt gives "not match" and keeps the session open, so the success that
        // follows still lands on it and gives "succeed".
        ShadowBiometricPrompt.failCurrentSessionOnce();
        idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idle();
        identify.startIdentify(listener);
        // A lockout error is reported as "failed".
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "locked");
        idle();
        // Cancelling leaves no session, so the shadow throws IllegalStateException when asked to
        // authenticate one.
        identify.startIdentify(listener);
        identify.cancelIdentify();
        idle();
        assertThrows(IllegalStateException.class, ShadowBiometricPrompt::authenticateCurrentSessionSuccessfully);
        // Start, cancel, start: only the third session is live, and its success adds one
        // "succeed", not two.
        identify.startIdentify(listener);
        identify.cancelIdentify();
        identify.startIdentify(listener);
        idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idle();
        assertEquals(List.of("not match", "succeed", "failed", "succeed"), heard);
    }

    @Test
    public void fingerprintManagerReportsMatchesAndStopsWhenCancelled() {
        device(false, true, true);
        FingerprintIdentify identify = init();
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        identify.startIdentify(listener);
        fingerprints.authenticationFails();
        fingerprints.authenticationSucceeds();
        identify.startIdentify(listener);
        identify.cancelIdentify();
        assertThrows(IllegalStateException.class, fingerprints::authenticationSucceeds);
        identify.startIdentify(listener);
        // Keeps the callback of the session about to be cancelled, read from the shadow's static
        // field, so it can be fired after a new session has started.
        FingerprintManager.AuthenticationCallback old = ReflectionHelpers.getStaticField(ShadowFingerprintManager.class, "pendingCallback");
        identify.cancelIdentify();
        identify.startIdentify(listener);
        // The stale session's cancel error must not reach the listener as "failed", while the new
        // session's success still does.
        old.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_CANCELED, "cancelled");
        fingerprints.authenticationSucceeds();
        assertEquals(List.of("not match", "succeed", "succeed"), heard);
    }

    @Test
    public void platformExceptionsReachTheExceptionListener() {
        // Every system service lookup through this context throws SecurityException.
        ContextWrapper broken = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                throw new SecurityException("no access to " + name);
            }
        };
        FingerprintIdentify identify = new FingerprintIdentify(broken);
        List<Throwable> caught = new ArrayList<>();
        identify.exceptionListener = caught::add;
        identify.init();
        assertFalse(identify.isFingerprintEnable());
        // init catches exactly two exceptions, hands them to exceptionListener and leaves no
        // backend enabled.
        assertEquals(2, caught.size());

        // The flags go to the application's shadows, but the backend uses the broken context, so
        // its start still fails; that failure is the third caught exception, and no listener event
        // follows.
        device(false, true, true);
        MarshmallowFingerprint backend = new MarshmallowFingerprint(broken, caught::add);
        backend.startIdentify(listener);
        assertEquals(3, caught.size());
        assertEquals(List.of(), heard);
    }
}
