/*
 * Receives the result of consumeAsync, along with the purchase it was given.
 */
package com.dormerix.error;

public interface ConsumeFinishedListener {
    void onConsumeFinished(Purchase purchase, ErrorInfo result);
}
