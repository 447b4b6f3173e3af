package com.dormerix.error;

import android.util.Log;

/**
 * The outcome of a billing operation: the billing service's response code (0 = OK, any other
 * code is a failure) and a message.
 */
public class ErrorInfo {

    int code;
    String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public void log() {
        Log.d("IabHelper", "Billing result " + code + ": " + message);
    }
}
