/*
 * Starts a password change for the given user name.
 */
package com.prirerio.android.sdk.managepassword;

public interface ICLManagePasswordHandler {
	void doChangePassword(String userName);
}
