/*
 * Receives the inventory result; the inventory is null only when billing is not set up.
 */
package com.dormerix.error;

public interface QueryInventoryListener {
    void onQueryInventoryFinished(ErrorInfo result, Inventory inventory);
}
