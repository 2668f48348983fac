/*
 * The void request itself reports through the inherited CLServiceCallback methods with a
 * CLVoidResponse. The two reversals each add four outcomes of their own.
 */
package com.prirerio.android.sdk.payment.voidpayment;

import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.bean.JSONServiceDTO;

/**
 * What the void request and the reversals around it report back.
 */
public interface CLVoidPaymentServiceCallback extends CLServiceCallback<JSONServiceDTO, CLVoidResponse> {
    /**
     * Only the success callbacks receive the service reply; error, unauthorized and failure get
     * just the void response.
     */
    void onReversalBeforeVoidSuccess(JSONServiceDTO response, CLVoidResponse voidResponse);
    void onReversalBeforeVoidError(CLVoidResponse voidResponse);
    void onReversalBeforeVoidUnauthorized(CLVoidResponse voidResponse);
    void onReversalBeforeVoidFailure(CLVoidResponse voidResponse);

    void onReversalVoidSuccess(JSONServiceDTO response, CLVoidResponse voidResponse);
    void onReversalVoidError(CLVoidResponse voidResponse);
    void onReversalVoidUnauthorized(CLVoidResponse voidResponse);
    void onReversalVoidFailure(CLVoidResponse voidResponse);
}
