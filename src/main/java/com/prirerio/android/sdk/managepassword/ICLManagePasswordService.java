/*
 * Receives a password change's result: a response on success, a CLErrorResponse otherwise.
 */
package com.prirerio.android.sdk.managepassword;

import com.prirerio.android.sdk.CLErrorResponse;

public interface ICLManagePasswordService {
	void onManagePasswordSuccess(CLManagePasswordResponse response);
	void onManagePasswordError(CLErrorResponse response);
}
