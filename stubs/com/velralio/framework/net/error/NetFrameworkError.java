// Stand-in for the network library (not served by any registry): a failed request, with what went wrong.
package com.velralio.framework.net.error;

public class NetFrameworkError extends Exception {

    public NetFrameworkError(String message, Throwable cause) {
        super(message, cause);
    }
}
