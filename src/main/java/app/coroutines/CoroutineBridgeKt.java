package app.coroutines;

import results.Outcome;
import results.Outcomes;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

public abstract class CoroutineBridgeKt {
    /**
     * Resumes the intercepted continuation with Unit, so the first step goes through the
     * continuation's dispatcher and is not run directly by the caller.
     */
    public static final void startUnitCoroutine(Continuation $this$startCoroutineSafely, Continuation completion) {
        try {
            Continuation intercepted = intrinsics.Intrinsics.intercepted($this$startCoroutineSafely);
            Outcome.Companion companion = Outcome.COMPANION;
            DispatchedContinuationKt.resumeCancellableWith$default(intercepted, Outcome.wrap(Unit.INSTANCE), null, 2, null);
        } catch (Throwable t) {
            // report the failure to the completion, then rethrow it
            Outcome.Companion companion = Outcome.COMPANION;
            // The completion is resumed before the rethrow so whatever waits on it sees the
            // failure. The caller still gets the exception.
            completion.resumeWith(Outcome.wrap(Outcomes.failure(t)));
            throw t;
        }
    }

    /**
     * Builds a coroutine from the block and receiver, then starts it the same way. onCompletion
     * goes to the cancellable resume and may be null.
     */
    public static final void startCoroutineSafely(Function2 $this$startCoroutineSafely, Object receiver, Continuation completion, Function1 onCompletion) {
        try {
            Continuation coroutine = intrinsics.Intrinsics.createCoroutine($this$startCoroutineSafely, receiver, completion);
            Continuation intercepted = intrinsics.Intrinsics.intercepted(coroutine);
            Outcome.Companion companion = Outcome.COMPANION;
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Outcome.wrap(Unit.INSTANCE), onCompletion);
        } catch (Throwable t) {
            // report the failure to the completion, then rethrow it
            Outcome.Companion companion = Outcome.COMPANION;
            // Same order as in startUnitCoroutine.
            completion.resumeWith(Outcome.wrap(Outcomes.failure(t)));
            throw t;
        }
    }

    // bit 4 of mask means onCompletion was left out and defaults to null
    public static void startCoroutineSafely$default(Function2 function, Object receiver, Continuation completion, Function1 onCompletion, int mask, Object handler) {
        if ((mask & 4) != 0) {
            onCompletion = null;
        }

        startCoroutineSafely(function, receiver, completion, onCompletion);
    }

}
