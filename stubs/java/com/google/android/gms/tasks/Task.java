package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** Stand-in for Play services' Task: a result or a failure, told to listeners through their executor. */
public abstract class Task<T> {
    protected boolean complete;
    protected T result;
    protected Exception exception;
    private final List<Runnable> waiting = new ArrayList<>();

    protected void finish() {
        complete = true;
        for (Runnable call : waiting) {
            call.run();
        }
        waiting.clear();
    }

    public Task<T> addOnCompleteListener(Executor executor, OnCompleteListener<T> listener) {
        Runnable call = () -> executor.execute(() -> listener.onComplete(this));
        if (complete) {
            call.run();
        } else {
            waiting.add(call);
        }
        return this;
    }

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public Exception getException() {
        return exception;
    }

    /**
     * An unfinished task returns null here, where Play services throws IllegalStateException; a
     * failure comes as a plain RuntimeException, not RuntimeExecutionException.
     */
    public T getResult() {
        if (exception != null) {
            throw new RuntimeException(exception);
        }
        return result;
    }

    public <X extends Throwable> T getResult(Class<X> type) throws X {
        if (type.isInstance(exception)) {
            throw type.cast(exception);
        }
        return getResult();
    }
}
