/*
 * Adapter for IResponseCallback with empty bodies for the six task hooks it overrides, so a
 * subclass overrides only the hooks it needs. It is declared abstract, so it cannot be created
 * directly.
 */
package com.velralio.android.hybird.update.callback;

import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.IResponseCallback;

public abstract class SimpleResponseCallback implements IResponseCallback {

    @Override
    public void onTaskReady(ElongRequest request) {
    }

    @Override
    public void onTaskDoing(ElongRequest request) {
    }

    @Override
    public void onTaskCancel(ElongRequest request) {
    }

    /**
     * By default the response is ignored; override this to read the result.
     */
    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> response) {
    }

    /**
     * Errors and timeouts are dropped silently unless a subclass overrides these two hooks.
     */
    @Override
    public void onTaskError(ElongRequest request, NetFrameworkError error) {
    }

    @Override
    public void onTaskTimeoutMessage(ElongRequest request) {
    }
}
