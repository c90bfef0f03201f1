/*
 * Collects errors in an AtomicReference without locks and seals it with the TERMINATED sentinel.
 * addThrowable merges each new error with what is stored, and terminate swaps in the sentinel,
 * returning what was collected. After terminate, further additions are refused. wrapOrThrow and
 * timeoutMessage are stateless helpers for throwing and reporting.
 */
package io.reactivex.internal.util;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public abstract class ExceptionHelper {

    public static final Throwable TERMINATED = new ExceptionHelper$Termination();

    public static boolean addThrowable(AtomicReference atomicReference, Throwable error) {
        Throwable current;
        Throwable update;
        // Retries whenever another thread changed the reference between the read and the
        // compare-and-set. Example: stored A plus new B becomes CompositeException(A, B), and a
        // third error C wraps that composite with C.
        do {
            current = (Throwable) atomicReference.get();
            if (current == TERMINATED) {
                return false;
            }
            if (current == null) {
                update = error;
            } else {
                update = new CompositeException(current, error);
            }
        } while (!atomicReference.compareAndSet(current, update));
        return true;
    }

    public static Throwable terminate(AtomicReference atomicReference) {
        Throwable current = (Throwable) atomicReference.get();
        Throwable terminated = TERMINATED;
        // The first call returns the collected error, or null if there was none. Later calls
        // return TERMINATED itself, and the read first skips the write when the reference is
        // already sealed.
        return current != terminated ? (Throwable) atomicReference.getAndSet(terminated) : current;
    }

    public static String timeoutMessage(long timeout, TimeUnit timeUnit) {
        // Example: 5 with SECONDS produces "…for 5 seconds and has been terminated."
        return "The source did not signal an event for " + timeout + " " + timeUnit.toString().toLowerCase() + " and has been terminated.";
    }

    /**
     * Errors are rethrown, RuntimeExceptions are returned as they are, and checked exceptions are
     * wrapped. Returning lets callers write throw wrapOrThrow(e).
     */
    public static RuntimeException wrapOrThrow(Throwable error) {
        if (!(error instanceof Error)) {
            if (error instanceof RuntimeException) {
                return (RuntimeException) error;
            }
            return new RuntimeException(error);
        }
        throw ((Error) error);
    }
}
