/*
 * A callback that receives its data already typed as T on success, with two separate failure
 * callbacks.
 */
package com.fenrolor.request;

/** 
 * 已取出数据的请求回调
 */
public abstract class IRequestDetail<T> {
	public abstract void onSuccess(T t);

	public abstract void onError();

	public abstract void onNetworkError();
}
