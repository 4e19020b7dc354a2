/*
 * Builds the shared scheduler instances once, in the static initializer, when the class is first
 * used. For single, io, computation and new-thread, a Callable goes to the matching ErrorHandler
 * method. That method applies the kind's init hook if one is set; otherwise it calls the Callable
 * and rejects a null result. The Callables read holder classes, so a default scheduler is
 * constructed only if its Callable is actually called. The trampoline scheduler is taken directly,
 * with no hook.
 */
package me.bakumon.moneykeeper;

import java.util.concurrent.Callable;

/**
 * Holds the default scheduler instances.
 */
public final class Schedulers {

    static final io.reactivex.Scheduler singleScheduler;

    static final io.reactivex.Scheduler ioScheduler;

    static final io.reactivex.Scheduler computationScheduler;

    static final io.reactivex.Scheduler trampolineScheduler;

    static final io.reactivex.Scheduler newThreadScheduler;

    /**
     * Applies the ErrorHandler computation hook on every call, and returns the stored scheduler
     * unchanged when no hook is set.
     */
    public static io.reactivex.Scheduler computation() {
        return ErrorHandler.decorateScheduler(computationScheduler);
    }

    static final class IoCallable implements Callable<io.reactivex.Scheduler> {
        @Override
        public final io.reactivex.Scheduler call() {
            return IoHolder.DEFAULT;
        }
    }

    static final class SingleCallable implements Callable<io.reactivex.Scheduler> {
        @Override
        public final io.reactivex.Scheduler call() {
            return SingleHolder.DEFAULT;
        }
    }

    static final class NewThreadCallable implements Callable<io.reactivex.Scheduler> {
        @Override
        public final io.reactivex.Scheduler call() {
            return NewThreadHolder.DEFAULT;
        }
    }

    static final class ComputationCallable implements Callable<io.reactivex.Scheduler> {
        @Override
        public final io.reactivex.Scheduler call() {
            return ComputationHolder.DEFAULT;
        }
    }

    static final class NewThreadHolder {
        static final io.reactivex.Scheduler DEFAULT = new io.reactivex.internal.schedulers.NewThreadScheduler();
    }

    static final class ComputationHolder {
        static final io.reactivex.Scheduler DEFAULT = new io.reactivex.internal.schedulers.ComputationScheduler();
    }

    static final class IoHolder {
        static final io.reactivex.Scheduler DEFAULT = new io.reactivex.internal.schedulers.IoScheduler();
    }

    static final class SingleHolder {
        static final io.reactivex.Scheduler DEFAULT = new io.reactivex.internal.schedulers.SingleScheduler();
    }

    static {
        // Init hooks must be set before this class initializes. These fields are final, so hooks
        // set later do not affect the stored instances.
        singleScheduler = ErrorHandler.callSingleScheduler(new SingleCallable());
        ioScheduler = ErrorHandler.callIoScheduler(new IoCallable());
        computationScheduler = ErrorHandler.callComputationScheduler(new ComputationCallable());
        trampolineScheduler = io.reactivex.internal.schedulers.TrampolineScheduler.instance();
        newThreadScheduler = ErrorHandler.callNewThreadScheduler(new NewThreadCallable());
    }
}
