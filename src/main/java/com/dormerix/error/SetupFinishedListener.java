/*
 * Receives the outcome of setup; the code is 0 only when billing is supported.
 */
package com.dormerix.error;

public interface SetupFinishedListener {
    void onSetupFinished(ErrorInfo result);
}
