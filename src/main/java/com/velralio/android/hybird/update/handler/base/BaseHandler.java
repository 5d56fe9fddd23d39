/*
 * Abstract link of the update chain that holds the context, the module's package json and the next
 * link. A subclass does its step in handleRequest and can work on a fresh thread through
 * runOnSubThread or post to the main thread through runOnUIThread. On success it calls
 * passToNextHandler with whatever data the next step takes.
 */
package com.velralio.android.hybird.update.handler.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velralio.android.hybird.update.entity.PackageJson;

/**
 * One step of the update chain; a step that succeeds passes its data to the next one.
 */
public abstract class BaseHandler {

    protected Context context;
    protected PackageJson defaultPackageJson;
    private BaseHandler nextHandler;

    public BaseHandler(Context context, PackageJson defaultPackageJson) {
        this.context = context;
        this.defaultPackageJson = defaultPackageJson;
    }

    public abstract void handleRequest(Object... data);

    /**
     * Sets the next step and returns it, so steps can be chained.
     */
    public BaseHandler setNextHandler(BaseHandler nextHandler) {
        this.nextHandler = nextHandler;
        return nextHandler;
    }

    protected void passToNextHandler(Object... data) {
        // The last link has no next handler, so its data is dropped and the chain ends there.
        if (nextHandler != null) {
            nextHandler.handleRequest(data);
        }
    }

    protected void runOnSubThread(Runnable runnable) {
        new Thread(runnable).start();
    }

    protected void runOnUIThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
