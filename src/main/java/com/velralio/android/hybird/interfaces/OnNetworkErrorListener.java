/*
 * Error callback with untyped varargs; the meaning of each argument is left to the caller.
 */
package com.velralio.android.hybird.interfaces;

public interface OnNetworkErrorListener {
	public void onNetWorkError(Object... params);
}
