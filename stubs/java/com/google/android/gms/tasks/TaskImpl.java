package com.google.android.gms.tasks;

import com.google.android.gms.tasks.Task;

/** Stand-in for Play services' task implementation: setResult or setException completes it. */
public class TaskImpl<T> extends Task<T> {
    public void setResult(T value) {
        result = value;
        finish();
    }

    public void setException(Exception failure) {
        exception = failure;
        finish();
    }
}
