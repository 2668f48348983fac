package com.prirerio.android.sdk.service;

import com.prirerio.android.sdk.model.CLKeyJCE;

public abstract class BaseRequestTask<T> {
	public String url;
	
	public BaseRequestTask(String url) {
		this.url = url;
	}
	
	/**
	 * Forwards to doPost with the stored url. Note that doPost takes clid before url.
	 */
	public void post(ICLJsonHttpUtil jsonUtil, Object request, String clid, CLKeyJCE clKey) {
		doPost(jsonUtil, clid, url, request, clKey);
	}
		
	public abstract void doPost(ICLJsonHttpUtil jsonUtil, String clid, String url, Object request, CLKeyJCE clKey);
	
	public abstract void onFailed(int statusCode);
}
