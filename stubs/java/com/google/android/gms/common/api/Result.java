package com.google.android.gms.common.api;

import com.google.android.gms.common.api.Status;

/** Stand-in for Play services' Result: anything carrying a Status. */
public interface Result {
    Status getStatus();
}
