/*
 * Checks ErrorHandler's static hooks and the Schedulers holder built on them. Each hook is a
 * static field that is null by default. While a hook is null, scheduler calls use the given
 * Callable and decorate methods return their input; once it is set, the hook's result is used
 * instead. reportError passes errors to onErrorConsumer, wrapping types it does not let through,
 * and falls back to the current thread's uncaught handler. Because every hook is static, reset()
 * clears them after each test so that no test sees another's hooks.
 */
package me.bakumon.moneykeeper;

import static org.junit.Assert.*;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.internal.observers.EmptyCompletableObserver;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.observers.TestObserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;

public class ErrorHandlerTest {

    @After
    public void reset() {
        ErrorHandler.onErrorConsumer = null;
        ErrorHandler.onInitIoSchedulerHandler = null;
        ErrorHandler.onInitSingleSchedulerHandler = null;
        ErrorHandler.onInitNewThreadSchedulerHandler = null;
        ErrorHandler.onComputationHandler = null;
        ErrorHandler.onObservableAssemblyHandler = null;
        ErrorHandler.onSingleAssemblyHandler = null;
        ErrorHandler.onMaybeAssemblyHandler = null;
        ErrorHandler.onFlowableAssemblyHandler = null;
        ErrorHandler.onCompletableAssemblyHandler = null;
        ErrorHandler.onSchedulerHook = null;
        ErrorHandler.onObservableSubscribeHandler = null;
        ErrorHandler.onMaybeSubscribeHandler = null;
        ErrorHandler.onCompletableSubscribeHandler = null;
    }

    @Test
    public void schedulersAreBuiltOnceAndMainPassesTheHook() throws Exception {
        // The holder builds each scheduler once into static fields; trampoline reuses the
        // library's shared instance, and IoCallable hands back the stored io scheduler.
        assertTrue(Schedulers.ioScheduler instanceof IoScheduler);
        assertTrue(Schedulers.computationScheduler instanceof ComputationScheduler);
        assertTrue(Schedulers.singleScheduler instanceof SingleScheduler);
        assertTrue(Schedulers.newThreadScheduler instanceof NewThreadScheduler);
        assertSame(TrampolineScheduler.instance(), Schedulers.trampolineScheduler);
        assertSame(Schedulers.ioScheduler, new Schedulers.IoCallable().call());

        Scheduler replacement = new NewThreadScheduler();
        AtomicInteger built = new AtomicInteger();
        Callable<Scheduler> callable = () -> { built.incrementAndGet(); return replacement; };
        // With no hook, the Callable is called and its scheduler returned, so built becomes 1.
        assertSame(replacement, ErrorHandler.callIoScheduler(callable));
        ErrorHandler.onInitIoSchedulerHandler = c -> replacement;
        // A set hook replaces the Callable's result without calling it, so built stays at 1.
        assertSame(replacement, ErrorHandler.callIoScheduler(callable));
        assertEquals(1, built.get());
        Scheduler single = new SingleScheduler();
        ErrorHandler.onInitSingleSchedulerHandler = c -> single;
        ErrorHandler.onInitNewThreadSchedulerHandler = c -> replacement;
        assertSame(single, ErrorHandler.callSingleScheduler(callable));
        assertSame(replacement, ErrorHandler.callNewThreadScheduler(callable));

        // computation() returns the stored scheduler while no hook is set.
        assertSame(Schedulers.computationScheduler, Schedulers.computation());
        AtomicInteger hooked = new AtomicInteger();
        ErrorHandler.onComputationHandler = s -> { hooked.incrementAndGet(); return replacement; };
        assertSame(replacement, Schedulers.computation());
        // The hook runs on every computation() call rather than once, so hooked reaches 2.
        Schedulers.computation();
        assertEquals(2, hooked.get());
    }

    @Test
    public void nullCallablesAndResultsFail() {
        try {
            // The null check on the Callable comes before any call and has its own message.
            ErrorHandler.callComputationScheduler(null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("Scheduler Callable can't be null", e.getMessage());
        }
        try {
            ErrorHandler.callSingleScheduler(() -> null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("Scheduler Callable result can't be null", e.getMessage());
        }
        // The hook's result gets the same non-null check as the Callable's, so a null from the
        // hook fails too.
        ErrorHandler.onInitIoSchedulerHandler = c -> null;
        try {
            ErrorHandler.callIoScheduler(() -> null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("Scheduler Callable result can't be null", e.getMessage());
        }
    }

    @Test
    public void reportErrorWrapsUnlistedErrorsAndFallsBackToTheThread() {
        List<Throwable> consumed = new ArrayList<>();
        ErrorHandler.onErrorConsumer = consumed::add;
        IllegalStateException listed = new IllegalStateException();
        // The three calls cover the three cases: an IllegalStateException passes through
        // unchanged, an IOException is wrapped in UndeliverableException with the original as
        // cause, and null is replaced by a NullPointerException.
        ErrorHandler.reportError(listed);
        ErrorHandler.reportError(new IOException("io"));
        ErrorHandler.reportError(null);
        assertSame(listed, consumed.get(0));
        assertTrue(consumed.get(1) instanceof UndeliverableException);
        assertEquals("io", consumed.get(1).getCause().getMessage());
        assertTrue(consumed.get(2) instanceof NullPointerException);

        List<Throwable> uncaught = new ArrayList<>();
        Thread thread = Thread.currentThread();
        // The current thread's handler is swapped for a collector and put back in finally, so the
        // fallback path can be observed without affecting later tests.
        Thread.UncaughtExceptionHandler old = thread.getUncaughtExceptionHandler();
        thread.setUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        try {
            ErrorHandler.onErrorConsumer = null;
            // With no consumer, the error goes straight to the thread's uncaught handler.
            ErrorHandler.reportError(listed);
            RuntimeException consumerFailure = new RuntimeException("consumer");
            // A consumer that throws sends its own exception to the uncaught handler first and
            // then the original error, giving consumerFailure before listed.
            ErrorHandler.onErrorConsumer = e -> { throw consumerFailure; };
            ErrorHandler.reportError(listed);
            assertEquals(List.of(listed, consumerFailure, listed), uncaught);
        } finally {
            thread.setUncaughtExceptionHandler(old);
        }
    }

    @Test
    public void decorateReturnsTheInputOrTheHooksResult() {
        Observable<Integer> observable = Observable.just(1);
        Single<Integer> single = Single.just(1);
        Maybe<Integer> maybe = Maybe.just(1);
        Flowable<Integer> flowable = Flowable.just(1);
        Completable completable = Completable.complete();
        Runnable run = () -> { };
        Observer<Object> observer = new TestObserver<>();
        MaybeObserver<Object> maybeObserver = new TestObserver<>();
        CompletableObserver completableObserver = new EmptyCompletableObserver();
        // With no hooks set, each decorate method returns the very object it was given.
        assertSame(observable, ErrorHandler.decorateObservable(observable));
        assertSame(single, ErrorHandler.decorateSingle(single));
        assertSame(maybe, ErrorHandler.decorateMaybe(maybe));
        assertSame(flowable, ErrorHandler.decorateFlowable(flowable));
        assertSame(completable, ErrorHandler.decorateCompletable(completable));
        assertSame(run, ErrorHandler.decorateRunnable(run));
        assertSame(observer, ErrorHandler.decorateObserver(observable, observer));
        assertSame(maybeObserver, ErrorHandler.decorateMaybeObserver(maybe, maybeObserver));
        assertSame(completableObserver, ErrorHandler.decorateCompletableObserver(completable, completableObserver));

        Observable<Integer> otherObservable = Observable.just(2);
        Single<Integer> otherSingle = Single.just(2);
        Maybe<Integer> otherMaybe = Maybe.just(2);
        Flowable<Integer> otherFlowable = Flowable.just(2);
        Completable otherCompletable = Completable.never();
        Runnable otherRun = () -> { };
        Observer<Object> otherObserver = new TestObserver<>();
        MaybeObserver<Object> otherMaybeObserver = new TestObserver<>();
        CompletableObserver otherCompletableObserver = new EmptyCompletableObserver();
        ErrorHandler.onObservableAssemblyHandler = o -> otherObservable;
        ErrorHandler.onSingleAssemblyHandler = o -> otherSingle;
        ErrorHandler.onMaybeAssemblyHandler = o -> otherMaybe;
        ErrorHandler.onFlowableAssemblyHandler = o -> otherFlowable;
        ErrorHandler.onCompletableAssemblyHandler = o -> otherCompletable;
        ErrorHandler.onSchedulerHook = r -> otherRun;
        List<Object> passed = new ArrayList<>();
        // Subscribe hooks receive the source and then the observer; passed records both to check
        // the arguments and their order.
        ErrorHandler.onObservableSubscribeHandler = (s, o) -> { passed.add(s); passed.add(o); return otherObserver; };
        ErrorHandler.onMaybeSubscribeHandler = (s, o) -> { passed.add(s); passed.add(o); return otherMaybeObserver; };
        ErrorHandler.onCompletableSubscribeHandler = (s, o) -> { passed.add(s); passed.add(o); return otherCompletableObserver; };
        assertSame(otherObservable, ErrorHandler.decorateObservable(observable));
        assertSame(otherSingle, ErrorHandler.decorateSingle(single));
        assertSame(otherMaybe, ErrorHandler.decorateMaybe(maybe));
        assertSame(otherFlowable, ErrorHandler.decorateFlowable(flowable));
        assertSame(otherCompletable, ErrorHandler.decorateCompletable(completable));
        assertSame(otherRun, ErrorHandler.decorateRunnable(run));
        assertSame(otherObserver, ErrorHandler.decorateObserver(observable, observer));
        assertSame(otherMaybeObserver, ErrorHandler.decorateMaybeObserver(maybe, maybeObserver));
        assertSame(otherCompletableObserver, ErrorHandler.decorateCompletableObserver(completable, completableObserver));
        // Only the three subscribe hooks add to passed, each adding its source and then its
        // observer.
        assertEquals(List.of(observable, observer, maybe, maybeObserver, completable, completableObserver), passed);

        // A hook that throws a checked exception must come out as a RuntimeException that carries
        // it as the cause.
        ErrorHandler.onSingleAssemblyHandler = o -> { throw new IOException("hook"); };
        try {
            ErrorHandler.decorateSingle(single);
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof IOException);
        }
    }
}
