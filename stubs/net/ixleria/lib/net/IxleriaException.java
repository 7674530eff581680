package net.ixleria.lib.net;

/**
 * Stand-in for the maker's network library (not served): a failed request, with the server's
 * code and message, or {@link #NETWORK_ERROR} when no answer came.
 */
public class IxleriaException extends Exception {

    public static final int NETWORK_ERROR = -1;

    private final Object errorCode;

    public IxleriaException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    /** A failure on this device (no answer involved), with its message. */
    public IxleriaException(String message) {
        this(NETWORK_ERROR, message);
    }

    public int getErrorCode() {
        return (Integer) errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }

    /** {@link #getErrorMessage()} under the name some callers use. */
    public String a() {
        return getMessage();
    }
}
