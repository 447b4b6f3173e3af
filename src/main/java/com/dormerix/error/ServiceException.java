/*
 * Checked exception carrying an ErrorInfo with a code and message; each constructor leads into the
 * last one, which uses the ErrorInfo's message as its own and keeps an optional cause.
 */
package com.dormerix.error;

public class ServiceException extends Exception {

    ErrorInfo errorInfo;

    public ServiceException(int code, String message) {
        this(new ErrorInfo(code, message));
    }

    public ServiceException(int code, String message, Exception e) {
        this(new ErrorInfo(code, message), e);
    }

    public ServiceException(ErrorInfo errorInfo) {
        this(errorInfo, null);
    }

    public ServiceException(ErrorInfo errorInfo, Exception e) {
        super(errorInfo.getMessage(), e);
        this.errorInfo = errorInfo;
    }

    public ErrorInfo getErrorInfo() {
        return this.errorInfo;
    }

}
