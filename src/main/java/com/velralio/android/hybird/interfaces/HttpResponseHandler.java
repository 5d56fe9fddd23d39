/*
 * Completion callback that takes untyped varargs, so the caller and the implementer must agree on
 * the order and type of each argument.
 */
package com.velralio.android.hybird.interfaces;

/**
 * 接口，对网络请求的完成各种情况的数据处理
 * 
 */
public interface HttpResponseHandler {

	public void onNetworkComplate(Object... params);
}
