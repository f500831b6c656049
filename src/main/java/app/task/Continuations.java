/*
 * Lets Java call a Kotlin suspend function. call invokes the function with a continuation, and
 * when the function returns a value instead of the suspended marker, call resumes that
 * continuation itself.
 */
package app.task;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Calls a Kotlin suspend function from Java. A suspend function that finishes without suspending
 * hands its result back instead of resuming the continuation: the continuation is then resumed
 * here, so it runs in both cases.
 */
public final class Continuations {

    public interface SuspendCall<T> {
        Object invoke(Continuation<? super T> continuation);
    }

    private Continuations() {
    }

    public static <T> void call(SuspendCall<T> call, Continuation<T> continuation) {
        Object result = call.invoke(continuation);
        // The suspended marker means the function has kept the continuation and will resume it
        // later. Resuming here as well would resume it twice.
        if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            // Result is an inline class on the JVM, so a plain returned value passes as a
            // successful result.
            continuation.resumeWith(result);
        }
    }
}
