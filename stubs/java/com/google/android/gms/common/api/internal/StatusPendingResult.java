package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.internal.BasePendingResult;

import com.google.android.gms.common.api.GoogleApiClient;

/** Stand-in for Play services' status pending result, set by its maker. */
public class StatusPendingResult extends BasePendingResult {
    public StatusPendingResult(GoogleApiClient client) {
    }
}
