package me.bakumon.moneykeeper;

import io.reactivex.Observer;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.concurrent.Callable;

/**
 * Hook management for scheduler creation, for assembly and subscription of reactive types,
 * and for error reporting.
 */
public final class ErrorHandler {

    /**
     * Fields are volatile so a hook set on one thread is seen by callers on others. Each method
     * reads its field once into a local, so the null check and the call always use the same hook
     * even if it is changed meanwhile.
     */
    static volatile ErrorConsumer<? super Throwable> onErrorConsumer;

    static volatile Function<? super Runnable, ? extends Runnable> onSchedulerHook;

    /**
     * Init hooks receive the callable that builds the default scheduler rather than the scheduler
     * itself, so a hook that never calls it keeps the default from being built at all.
     */
    static volatile Function<? super Callable<io.reactivex.Scheduler>, ? extends io.reactivex.Scheduler> onInitIoSchedulerHandler;

    static volatile Function<? super Callable<io.reactivex.Scheduler>, ? extends io.reactivex.Scheduler> onInitSingleSchedulerHandler;

    static volatile Function<? super Callable<io.reactivex.Scheduler>, ? extends io.reactivex.Scheduler> onInitComputationSchedulerHandler;

    static volatile Function<? super Callable<io.reactivex.Scheduler>, ? extends io.reactivex.Scheduler> onInitNewThreadSchedulerHandler;

    static volatile Function<? super io.reactivex.Scheduler, ? extends io.reactivex.Scheduler> onComputationHandler;

    static volatile Function<? super io.reactivex.Observable, ? extends io.reactivex.Observable> onObservableAssemblyHandler;

    static volatile Function<? super io.reactivex.Single, ? extends io.reactivex.Single> onSingleAssemblyHandler;

    static volatile Function<? super io.reactivex.Maybe, ? extends io.reactivex.Maybe> onMaybeAssemblyHandler;

    static volatile Function<? super io.reactivex.Flowable, ? extends io.reactivex.Flowable> onFlowableAssemblyHandler;

    static volatile Function<? super io.reactivex.Completable, ? extends io.reactivex.Completable> onCompletableAssemblyHandler;

    static volatile BiFunction<? super io.reactivex.Observable, ? super Observer, ? extends Observer> onObservableSubscribeHandler;

    static volatile BiFunction<? super io.reactivex.Maybe, ? super io.reactivex.MaybeObserver, ? extends io.reactivex.MaybeObserver> onMaybeSubscribeHandler;

    static volatile BiFunction<? super io.reactivex.Completable, ? super io.reactivex.CompletableObserver, ? extends io.reactivex.CompletableObserver> onCompletableSubscribeHandler;

    /**
     * Creates the scheduler from the given callable, applying the io init hook if one is set.
     * @return the scheduler
     */
    public static io.reactivex.Scheduler callIoScheduler(Callable<io.reactivex.Scheduler> scheduler) {
        // The callable is checked before the hook is read, so a null argument fails whether or not
        // a hook is installed.
        ObjectHelper.requireNonNull(scheduler, "Scheduler Callable can't be null");
        Function<? super Callable<io.reactivex.Scheduler>, ? extends io.reactivex.Scheduler> f = onInitIoSchedulerHandler;
        if (f == null) {
            return callScheduler(scheduler);
        }
        // With a hook, the hook decides whether to call the callable; its result gets the same
        // null check as the direct path.
        return applyCallableScheduler(f, scheduler);
    }

    /**
     * Creates the scheduler from the given callable, applying the computation init hook if one is set.
     * @return the scheduler
     */
    public static io.reactivex.Scheduler callComputationScheduler(Callable<io.reactivex.Scheduler> scheduler) {
        ObjectHelper.requireNonNull(scheduler, "Scheduler Callable can't be null");
        Function<? super Callable<io.reactivex.Scheduler>, ? extends io.reactivex.Scheduler> f = onInitComputationSchedulerHandler;
        if (f == null) {
            return callScheduler(scheduler);
        }
        return applyCallableScheduler(f, scheduler);
    }

    /**
     * Creates the scheduler from the given callable, applying the single init hook if one is set.
     * @return the scheduler
     */
    public static io.reactivex.Scheduler callSingleScheduler(Callable<io.reactivex.Scheduler> scheduler) {
        ObjectHelper.requireNonNull(scheduler, "Scheduler Callable can't be null");
        Function<? super Callable<io.reactivex.Scheduler>, ? extends io.reactivex.Scheduler> f = onInitSingleSchedulerHandler;
        if (f == null) {
            return callScheduler(scheduler);
        }
        return applyCallableScheduler(f, scheduler);
    }

    /**
     * Creates the scheduler from the given callable, applying the new thread init hook if one is set.
     * @return the scheduler
     */
    public static io.reactivex.Scheduler callNewThreadScheduler(Callable<io.reactivex.Scheduler> scheduler) {
        ObjectHelper.requireNonNull(scheduler, "Scheduler Callable can't be null");
        Function<? super Callable<io.reactivex.Scheduler>, ? extends io.reactivex.Scheduler> f = onInitNewThreadSchedulerHandler;
        if (f == null) {
            return callScheduler(scheduler);
        }
        return applyCallableScheduler(f, scheduler);
    }

    /**
     * Routes an error that cannot be delivered downstream. Null becomes a NullPointerException.
     * Types outside the listed set are wrapped in UndeliverableException, so the consumer sees
     * either one of those types or the wrapper.
     */
    public static void reportError(Throwable error) {
        // The consumer is read once, before the error is rewritten, so a concurrent change of the
        // hook does not affect this call.
        ErrorConsumer<? super Throwable> f = onErrorConsumer;
        if (error == null) {
            error = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        } else if (!(error instanceof OnErrorNotImplementedException
                || error instanceof MissingBackpressureException
                || error instanceof IllegalStateException
                || error instanceof NullPointerException
                || error instanceof IllegalArgumentException
                || error instanceof CompositeException)) {
            // errors of other types are wrapped so they can be told apart as undeliverable
            error = new UndeliverableException(error);
        }
        // If the consumer throws, its own exception is printed and sent to the uncaught handler.
        // The original error then falls through and is reported the same way, so neither is lost.
        if (f != null) {
            try {
                f.accept(error);
                return;
            } catch (Throwable e) {
                e.printStackTrace();
                passToUncaughtHandler(e);
            }
        }

        error.printStackTrace();
        passToUncaughtHandler(error);
    }

    /**
     * Thread.getUncaughtExceptionHandler falls back to the thread's group when no handler is set,
     * so a live thread always has a target here.
     */
    private static void passToUncaughtHandler(Throwable error) {
        Thread currentThread = Thread.currentThread();
        currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, error);
    }

    /**
     * Calls the associated hook function.
     * @param scheduler the hook function's input value
     * @return the value returned by the hook
     */
    public static io.reactivex.Scheduler decorateScheduler(io.reactivex.Scheduler scheduler) {
        Function<? super io.reactivex.Scheduler, ? extends io.reactivex.Scheduler> f = onComputationHandler;
        if (f == null) {
            return scheduler;
        }
        return applyFunction(f, scheduler);
    }

    /**
     * Calls the associated hook function.
     * @param run the hook function's input value
     * @return the value returned by the hook
     */
    public static Runnable decorateRunnable(Runnable run) {
        // With no hook the same Runnable is returned, so the common path allocates nothing.
        Function<? super Runnable, ? extends Runnable> f = onSchedulerHook;
        if (f == null) {
            return run;
        }
        return applyFunction(f, run);
    }

    /**
     * Calls the associated subscribe hook if one is set.
     * @param source the source being subscribed to, passed to the hook
     * @param observer passed to the hook, or returned unchanged when no hook is set
     * @return the value returned by the hook, or the given observer
     */
    @SuppressWarnings("unchecked")
    public static <T> Observer<? super T> decorateObserver(io.reactivex.Observable<T> source, Observer<? super T> observer) {
        BiFunction<? super io.reactivex.Observable, ? super Observer, ? extends Observer> f = onObservableSubscribeHandler;
        if (f != null) {
            return (Observer<? super T>) applyBiFunction(f, source, observer);
        }
        return observer;
    }

    /**
     * Calls the associated subscribe hook if one is set.
     * @param source the source being subscribed to, passed to the hook
     * @param observer passed to the hook, or returned unchanged when no hook is set
     * @return the value returned by the hook, or the given observer
     */
    @SuppressWarnings("unchecked")
    public static <T> io.reactivex.MaybeObserver<? super T> decorateMaybeObserver(io.reactivex.Maybe<T> source, io.reactivex.MaybeObserver<? super T> observer) {
        BiFunction<? super io.reactivex.Maybe, ? super io.reactivex.MaybeObserver, ? extends io.reactivex.MaybeObserver> f = onMaybeSubscribeHandler;
        if (f != null) {
            return (io.reactivex.MaybeObserver<? super T>) applyBiFunction(f, source, observer);
        }
        return observer;
    }

    /**
     * Calls the associated subscribe hook if one is set.
     * @param source the source being subscribed to, passed to the hook
     * @param co passed to the hook, or returned unchanged when no hook is set
     * @return the value returned by the hook, or the given instance
     */
    public static io.reactivex.CompletableObserver decorateCompletableObserver(io.reactivex.Completable source, io.reactivex.CompletableObserver co) {
        BiFunction<? super io.reactivex.Completable, ? super io.reactivex.CompletableObserver, ? extends io.reactivex.CompletableObserver> f = onCompletableSubscribeHandler;
        if (f != null) {
            return applyBiFunction(f, source, co);
        }
        return co;
    }

    /**
     * Calls the associated hook function.
     * @param source the hook's input value
     * @param <T> the value type
     * @return the value returned by the hook
     */
    @SuppressWarnings("unchecked")
    public static <T> io.reactivex.Single<T> decorateSingle(io.reactivex.Single<T> source) {
        // The cast only restores the type parameter, which the hook's raw signature drops; the
        // hook must return the same kind of source it receives.
        Function<? super io.reactivex.Single, ? extends io.reactivex.Single> f = onSingleAssemblyHandler;
        if (f != null) {
            return (io.reactivex.Single<T>) applyFunction(f, source);
        }
        return source;
    }

    /**
     * Calls the associated hook function.
     * @param source the hook's input value
     * @param <T> the value type
     * @return the value returned by the hook
     */
    @SuppressWarnings("unchecked")
    public static <T> io.reactivex.Observable<T> decorateObservable(io.reactivex.Observable<T> source) {
        Function<? super io.reactivex.Observable, ? extends io.reactivex.Observable> f = onObservableAssemblyHandler;
        if (f != null) {
            return (io.reactivex.Observable<T>) applyFunction(f, source);
        }
        return source;
    }

    /**
     * Calls the associated hook function.
     * @param source the hook's input value
     * @param <T> the value type
     * @return the value returned by the hook
     */
    @SuppressWarnings("unchecked")
    public static <T> io.reactivex.Maybe<T> decorateMaybe(io.reactivex.Maybe<T> source) {
        Function<? super io.reactivex.Maybe, ? extends io.reactivex.Maybe> f = onMaybeAssemblyHandler;
        if (f != null) {
            return (io.reactivex.Maybe<T>) applyFunction(f, source);
        }
        return source;
    }

    /**
     * Calls the associated hook function.
     * @param source the hook's input value
     * @param <T> the value type
     * @return the value returned by the hook
     */
    @SuppressWarnings("unchecked")
    public static <T> io.reactivex.Flowable<T> decorateFlowable(io.reactivex.Flowable<T> source) {
        Function<? super io.reactivex.Flowable, ? extends io.reactivex.Flowable> f = onFlowableAssemblyHandler;
        if (f != null) {
            return (io.reactivex.Flowable<T>) applyFunction(f, source);
        }
        return source;
    }

    /**
     * Calls the associated hook function.
     * @param source the hook's input value
     * @return the value returned by the hook
     */
    public static io.reactivex.Completable decorateCompletable(io.reactivex.Completable source) {
        Function<? super io.reactivex.Completable, ? extends io.reactivex.Completable> f = onCompletableAssemblyHandler;
        if (f != null) {
            return applyFunction(f, source);
        }
        return source;
    }

    /**
     * Hook failures leave as unchecked exceptions: RuntimeExceptions and Errors are rethrown as
     * they are, and checked exceptions are wrapped in a RuntimeException, so callers need no
     * throws clause.
     */
    private static <T, R> R applyFunction(Function<T, R> f, T t) {
        try {
            return f.apply(t);
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    private static <T, U, R> R applyBiFunction(BiFunction<T, U, R> f, T t, U u) {
        try {
            return f.apply(t, u);
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    /**
     * Runs the callable directly with no hook. A null result becomes a NullPointerException with
     * the given message, and checked exceptions from call() are wrapped as in applyFunction.
     */
    private static io.reactivex.Scheduler callScheduler(Callable<io.reactivex.Scheduler> scheduler) {
        try {
            return ObjectHelper.requireNonNull(scheduler.call(), "Scheduler Callable result can't be null");
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    /**
     * Keeps the hooked path failing the same way as the direct path when it yields null.
     */
    private static io.reactivex.Scheduler applyCallableScheduler(Function<? super Callable<io.reactivex.Scheduler>, ? extends io.reactivex.Scheduler> f, Callable<io.reactivex.Scheduler> c) {
        return ObjectHelper.requireNonNull(applyFunction(f, c), "Scheduler Callable result can't be null");
    }
}
