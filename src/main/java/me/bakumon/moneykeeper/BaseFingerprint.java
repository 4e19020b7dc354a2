package me.bakumon.moneykeeper;

import android.content.Context;
import android.os.CancellationSignal;

/**
 * One way of identifying a fingerprint. Exceptions from the platform go to the ExceptionListener,
 * and a check that throws answers false.
 */
public abstract class BaseFingerprint {
    protected final Context context;
    private final ExceptionListener exceptionListener;
    private IdentifyListener identifyListener;
    /**
     * Set by doIdentify to the signal that stops the platform's identification; a callback whose
     * session's signal is no longer this one reaches no listener.
     */
    protected CancellationSignal cancellationSignal;

    protected BaseFingerprint(Context context, ExceptionListener exceptionListener) {
        this.context = context;
        this.exceptionListener = exceptionListener;
    }

    public abstract boolean isHardwareSupported();

    public abstract boolean hasEnrolledFingerprints();

    public boolean isFingerprintEnable() {
        return isHardwareSupported() && hasEnrolledFingerprints();
    }

    public void startIdentify(IdentifyListener listener) {
        identifyListener = listener;
        try {
            doIdentify();
        } catch (Throwable e) {
            identifyListener = null;
            onCatchException(e);
        }
    }

    /** Stops identifying; the listener hears nothing more. */
    public void cancelIdentify() {
        identifyListener = null;
        try {
            if (cancellationSignal != null) {
                cancellationSignal.cancel();
                cancellationSignal = null;
            }
        } catch (Throwable e) {
            onCatchException(e);
        }
    }

    protected abstract void doIdentify();

    protected final void onSucceed() {
        IdentifyListener listener = identifyListener;
        identifyListener = null;
        if (listener != null) {
            listener.onSucceed();
        }
    }

    protected final void onNotMatch() {
        if (identifyListener != null) {
            identifyListener.onNotMatch();
        }
    }

    protected final void onFailed() {
        IdentifyListener listener = identifyListener;
        identifyListener = null;
        if (listener != null) {
            listener.onFailed();
        }
    }

    protected final void onCatchException(Throwable exception) {
        if (exceptionListener != null) {
            exceptionListener.onCatchException(exception);
        }
    }

    public interface ExceptionListener {
        void onCatchException(Throwable exception);
    }

    public interface IdentifyListener {
        /** The finger matched; identifying ends. */
        void onSucceed();

        /** A finger was read but did not match; identifying goes on. */
        void onNotMatch();

        /** Identifying ended without a match, such as after too many tries. */
        void onFailed();
    }
}
