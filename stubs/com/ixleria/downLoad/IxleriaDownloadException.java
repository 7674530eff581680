package com.ixleria.downLoad;

/**
 * Stand-in for the maker's download library (not served): why a download failed.
 */
public class IxleriaDownloadException extends Exception {

    private final int errorCode;

    public IxleriaDownloadException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
