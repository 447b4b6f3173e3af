/*
 * Checked exception holding only an optional message.
 */
package com.dormerix.error;

public class AppException extends Exception {

    public AppException () {
        super();
    }
    public AppException (String message) {
        super(message);
    }
}
