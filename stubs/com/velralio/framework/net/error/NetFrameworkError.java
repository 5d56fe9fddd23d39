// Stand-in for the network library (not served by any registry): a failed request: the HTTP status, or -1 when no answer came.
package com.velralio.framework.net.error;

public class NetFrameworkError extends Exception {

    private final int statusCode;

    public NetFrameworkError(int statusCode, String message, Throwable cause) {
        super(message, cause);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
