// Stand-in for the network library (not served by any registry): a request's progress, called on the main thread.
package com.velralio.framework.netmid.response;

import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;

public interface IResponseCallback {
    void onTaskReady(ElongRequest request);

    void onTaskDoing(ElongRequest request);

    void onTaskCancel(ElongRequest request);

    void onTaskPost(ElongRequest request, IResponse<?> response);

    void onTaskError(ElongRequest request, NetFrameworkError error);

    void onTaskTimeoutMessage(ElongRequest request);
}
