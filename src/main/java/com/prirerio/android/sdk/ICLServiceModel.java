/*
 * A single operation that sends a DTO to a service URL, using the HTTP helper, session key and
 * keyJCE the caller supplies.
 */
package com.prirerio.android.sdk;

import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;

public interface ICLServiceModel {
    void doProceedRequest(ICLJsonHttpUtil jsonHttpUtil, String sessionKey, String serviceUrl, JSONServiceDTO dto, CLKeyJCE keyJCE);
}
