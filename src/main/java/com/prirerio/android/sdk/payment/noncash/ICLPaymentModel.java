package com.prirerio.android.sdk.payment.noncash;

import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;

public interface ICLPaymentModel {

	/**
	 * Same inputs as the other models' requests (session key, host, key) plus the service name
	 * of the request.
	 */
	void doStartPayment(ICLJsonHttpUtil jsonHttpUtil, String sessionKey, String hostUrl, JSONServiceDTO jsonServiceDTO, CLKeyJCE keyJCE, String serviceName);
}
