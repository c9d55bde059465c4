package com.fenrolor.request;

import com.fenrolor.bean.BeanBase;

/** 
 * 请求的回调
 */
public interface IRequest {
	/** 返回码为0 */
	public void onSuccess(BeanBase bean);

	/** 返回码不为0,提示已由Request给出 */
	public void onError();

	/** 没有得到服务器的应答,提示已由Request给出 */
	public void onNetworkError();
}
