// Stand-in for the network library (not served by any registry): one request and its state.
package com.velralio.framework.netmid;

import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponseCallback;

public class ElongRequest {

    private final RequestOption requestOption;
    IResponseCallback callback;
    /** Counts executions, so a cancelled or superseded run drops its result. */
    int run;
    volatile boolean process;
    volatile boolean inNetworkProcess;

    public ElongRequest(RequestOption requestOption) {
        this.requestOption = requestOption;
    }

    public RequestOption getRequestOption() {
        return requestOption;
    }

    /** Executed and not yet finished or cancelled. */
    public boolean isProcess() {
        return process;
    }

    /** The HTTP exchange is under way. */
    public boolean isInNetworkProcess() {
        return inNetworkProcess;
    }

    public void cancel() {
        final IResponseCallback cancelled = callback;
        synchronized (this) {
            if (!process) {
                return;
            }
            run++;
            process = false;
            inNetworkProcess = false;
        }
        RequestExecutor.post(new Runnable() {
            @Override
            public void run() {
                cancelled.onTaskCancel(ElongRequest.this);
            }
        });
    }

    /** Executes again with the same callback. */
    public void retry() {
        RequestExecutor.executeRequest(this, callback);
    }
}
