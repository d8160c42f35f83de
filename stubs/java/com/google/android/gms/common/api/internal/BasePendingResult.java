package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.PendingResultToTaskListener;

/** Stand-in for Play services' pending result: holds a result and tells its listener once it is set. */
public abstract class BasePendingResult {
    private Result result;
    private PendingResultToTaskListener listener;

    public void setResult(Result result) {
        this.result = result;
        if (listener != null) {
            listener.onComplete(result);
        }
    }

    public void addStatusListener(PendingResultToTaskListener listener) {
        this.listener = listener;
        if (result != null) {
            listener.onComplete(result);
        }
    }
}
