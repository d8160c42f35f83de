package com.google.android.gms.tasks;

/** Stand-in for Play services' task helpers. */
public final class Tasks {
    /** A task already completed with the result. */
    public static <T> Task<T> forResult(T result) {
        TaskImpl<T> task = new TaskImpl<>();
        task.setResult(result);
        return task;
    }
}
