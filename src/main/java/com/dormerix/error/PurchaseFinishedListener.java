package com.dormerix.error;

/**
 * The purchase is null when the result is a failure.
 */
public interface PurchaseFinishedListener {
    void onPurchaseFinished(ErrorInfo result, Purchase purchase);
}
