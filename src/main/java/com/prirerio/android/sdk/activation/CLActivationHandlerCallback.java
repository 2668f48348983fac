/*
 * Hook that CLActivationPresenter calls to return each finished activation response.
 */
package com.prirerio.android.sdk.activation;

import com.prirerio.android.sdk.CLResponse;

public interface CLActivationHandlerCallback {
	public void onActivationResponse(CLResponse clResponse);
}
