/*
 * Receives the outcome of a password request: a response on success or an error response on
 * failure.
 */
package com.prirerio.android.sdk.managepassword;

import com.prirerio.android.sdk.CLErrorResponse;

public interface CLManagePasswordCallback {

	void onManagePasswordSuccess(CLManagePasswordResponse response);
	
	void onManagePasswordError(CLErrorResponse response);
	
}
