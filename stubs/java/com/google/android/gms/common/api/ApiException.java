package com.google.android.gms.common.api;

/** Stand-in for Play services' ApiException: a failed call's status. */
public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(Status status) {
        super("Status code " + status.statusCode);
        statusCode = status.statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
