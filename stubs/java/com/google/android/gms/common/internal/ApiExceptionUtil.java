package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

/** Stand-in for Play services' status-to-exception helper. */
public final class ApiExceptionUtil {
    public static ApiException fromStatus(Status status) {
        // Always gives a plain ApiException here; Play services gives a ResolvableApiException for
        // a status with a resolution.
        return new ApiException(status);
    }
}
