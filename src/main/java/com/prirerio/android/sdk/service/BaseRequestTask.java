package com.prirerio.android.sdk.service;

import com.prirerio.android.sdk.model.CLKeyJCE;

public abstract class BaseRequestTask<T> {
	public String url;
	
	public BaseRequestTask(String url) {
		this.url = url;
	}
	
	/**
	 * Forwards to doPost with the stored url. Note that doPost takes sessionKey before url.
	 */
	public void post(ICLJsonHttpUtil jsonUtil, Object request, String sessionKey, CLKeyJCE keyJCE) {
		doPost(jsonUtil, sessionKey, url, request, keyJCE);
	}
		
	public abstract void doPost(ICLJsonHttpUtil jsonUtil, String sessionKey, String url, Object request, CLKeyJCE keyJCE);
	
	public abstract void onFailed(int statusCode);
}
