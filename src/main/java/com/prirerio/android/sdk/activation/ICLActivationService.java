/*
 * Receives the activation outcome: a plain response on success or an error response on failure.
 */
package com.prirerio.android.sdk.activation;

import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.CLResponse;

public interface ICLActivationService {
    void onActivationSuccess(CLResponse clResponse);
    void onActivationError(CLErrorResponse clErrorResponse);
}
