/*
 * Two kinds of post: plain text answered as text, or a sealed service request with session key and
 * keys, answered as a JSONServiceDTO.
 */
package com.prirerio.android.sdk.service;

import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.model.CLKeyJCE;

/**
 * Posts to the gateway in the background; every receiver is answered on the main thread.
 */
public interface ICLJsonHttpUtil {
    void postAsStringAsync(String url, String body, ICLJsonHttpReceiver<String> receiver);

    void postAsObjectAsync(String sessionKey, String url, Object request, CLKeyJCE keyJCE,
                           ICLJsonHttpReceiver<JSONServiceDTO> receiver);
}
