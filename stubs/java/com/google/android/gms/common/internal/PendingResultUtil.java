package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

/** Stand-in for Play services' status-to-exception converter. */
public class PendingResultUtil {
    public static final StatusConverter STATUS_CONVERTER = ApiException::new;

    public interface StatusConverter {
        ApiException convert(Status status);
    }
}
