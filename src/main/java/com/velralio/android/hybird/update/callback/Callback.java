/*
 * Generic single-method callback that receives a result of type T.
 */
package com.velralio.android.hybird.update.callback;

public interface Callback<T> {
    public void callback(T result);
}
