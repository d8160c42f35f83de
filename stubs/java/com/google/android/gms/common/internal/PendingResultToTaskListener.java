package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Stand-in for Play services' pending-result-to-task listener: completes the task source. */
public class PendingResultToTaskListener {
    private final TaskCompletionSource<Void> source;
    private final VoidResultConverter converter;
    private final PendingResultUtil.StatusConverter toException;

    public PendingResultToTaskListener(BasePendingResult pending, TaskCompletionSource<Void> source, VoidResultConverter converter, PendingResultUtil.StatusConverter toException) {
        this.source = source;
        this.converter = converter;
        this.toException = toException;
    }

    public void onComplete(Result result) {
        Status status = result.getStatus();
        if (status.isSuccess()) {
            source.task.setResult(converter.convert(result));
        } else {
            source.task.setException(toException.convert(status));
        }
    }
}
