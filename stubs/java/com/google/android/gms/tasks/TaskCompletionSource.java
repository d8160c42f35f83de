package com.google.android.gms.tasks;

/** Stand-in for Play services' TaskCompletionSource: the task it completes. */
public class TaskCompletionSource<T> {
    public final TaskImpl<T> task = new TaskImpl<>();
}
