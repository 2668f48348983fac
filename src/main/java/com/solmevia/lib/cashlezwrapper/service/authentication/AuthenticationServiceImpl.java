package com.solmevia.lib.cashlezwrapper.service.authentication;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.solmevia.lib.cashlezwrapper.model.Response;
import com.solmevia.lib.cashlezwrapper.service.base.BaseServiceImpl;
import com.solmevia.lib.cashlezwrapper.util.PermissionUtils;
import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.login.CLLoginHandler;
import com.prirerio.android.sdk.login.CLLoginResponse;
import com.prirerio.android.sdk.login.ICLLoginHandler;
import com.prirerio.android.sdk.login.ICLLoginService;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.PermissionListener;

import java.net.HttpURLConnection;

/**
 * A {@link AuthenticationService} interface implementation class
 */
public class AuthenticationServiceImpl extends BaseServiceImpl implements
        AuthenticationService,
        ICLLoginService,
        PermissionListener {


    // constants
    private final int REQUEST_CODE = 101;

    // members
    public ICLLoginHandler mCLLoginHandler;


    /**
     * Only the context is stored here; the login handler is created later by launchInitialize.
     */
    public AuthenticationServiceImpl(ReactApplicationContext context) {
        super(context);
    }


    /**
     * Method to launch {@link AuthenticationServiceImpl#initialize(Promise)}.
     */
    public final void launchInitialize() {
        // initialize client message handler
        if (mCLLoginHandler == null) {
            // Created once and reused by every later login call, bound to the activity current at
            // first initialization.
            mCLLoginHandler = new CLLoginHandler(getContext().getCurrentActivity(), this);
        }

        // initialization done
        super.requestPermissionGranted();
    }


    /**
     * Invoke prirerio sdk initialization method.
     *
     * @param promise The promise.
     */
    public void initialize(final Promise promise) {
        // Kept before branching because the result arrives later, from the permission callback or
        // the login handler, not from this method.
        super.setPromise(promise);


        // Only fine location is checked; when it is already granted the prompt is skipped and
        // initialization runs at once.
        if (
                ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED
        ) {
            // REQUEST_CODE (101) is what onRequestPermissionsResult matches to recognize this
            // prompt's answer.
            PermissionUtils.requestPermission(getContext(), REQUEST_CODE, this);
        } else {
            launchInitialize();
        }
    }

    /**
     * Do authentication to prirerio.
     *
     * @param username The email or username used for prirerio TID / MID.
     * @param password The password to validate the access.
     * @param promise  The promise.
     */
    public void login(final String username, final String password, final Promise promise) {
        super.setPromise(promise);

        // Requires a finished initialize, since mCLLoginHandler is only assigned in
        // launchInitialize; without it the call is answered as a denied permission. The outcome
        // comes back through onLoginSuccess or onLoginError.
        if (mCLLoginHandler == null) {
            super.requestPermissionDenied();
            return;
        }
        mCLLoginHandler.doLogin(username, password);
    }


    /**
     * Do authentication to prirerio with the given aggregator id and key.
     *
     * @param username The email or username used for prirerio TID / MID.
     * @param password The password to validate the access.
     * @param aggregatorId The aggregator id used.
     * @param aggregatorKey The aggregator key used.
     * @param promise The promise.
     */
    public void login(final String username, final String password, final String aggregatorId, final String aggregatorKey, final Promise promise) {
        super.setPromise(promise);

        // Same precondition as the two-argument login. The module hands in (username, password,
        // aggregatorId, aggregatorKey); the SDK takes (server public key, client private key,
        // mobile user id, aggregator id).
        if (mCLLoginHandler == null) {
            super.requestPermissionDenied();
            return;
        }
        mCLLoginHandler.doLogin(
                aggregatorKey,
                password,
                username,
                aggregatorId
        );
    }


    /**
     * Delegate method to inform start activation process to merchant application.
     *
     * @param progress The progress message.
     */
    @Override
    public void onStartActivation(String progress) {
        // TextUtils.isEmpty covers both null and "", so either gives status 500 and false; any
        // non-empty message gives 200 and true.
        boolean isProgress = !TextUtils.isEmpty(progress);
        int statusCode = (
                isProgress ?
                        HttpURLConnection.HTTP_OK :
                        HttpURLConnection.HTTP_INTERNAL_ERROR
        );

        // send response to merchant application
        super.sendPromise(new Response(
                statusCode,
                progress,
                isProgress
        ));
    }


    /**
     * Delegate method to inform success activation to merchant application.
     *
     * @param clLoginResponse The response data.
     */
    @Override
    public void onLoginSuccess(CLLoginResponse clLoginResponse) {
        // send success response to merchant application
        super.sendPromise(new Response(clLoginResponse));
    }


    /**
     * Delegate method to inform if any error happens on activation to merchant application.
     *
     * @param clErrorResponse The error response detail.
     */
    @Override
    public void onLoginError(CLErrorResponse clErrorResponse) {
        // send error response to merchant application
        super.sendPromise(new Response(
                HttpURLConnection.HTTP_INTERNAL_ERROR,
                clErrorResponse.getErrorMessage(),
                false
        ));
    }


    /**
     * Delegate method to inform merchant application, prirerio with newest version is available.
     *
     * @param clErrorResponse The error response detail.
     */
    @Override
    public void onNewVersionAvailable(CLErrorResponse clErrorResponse) {

    }


    /**
     * Delegate method to inform merchant application, current application expired.
     *
     * @param clErrorResponse The error response detail.
     */
    @Override
    public void onApplicationExpired(CLErrorResponse clErrorResponse) {

    }

    /**
     * Receive the request permission result and execute the
     * initialize method after user approval.
     *
     * @param requestCode consists of 101 for essential prirerio permission
     * @param permissions consists of all permissions that has been requested by application
     * @param grantResults consists of user approval
     * @return boolean: true if approved, false otherwise.
     */
    @Override
    public boolean onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        boolean isApproved = false;

        // Only the first result is examined, as only one permission is requested; an empty
        // grantResults array counts as denied.
        if ((requestCode == REQUEST_CODE) && (grantResults.length > 0)
                && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            // launch initialize method
            isApproved = true;
            // Initialization continues only on approval; any other request code or answer goes to
            // requestPermissionDenied.
            launchInitialize();
        }

        // check if not approved
        if (!isApproved) {
            // request denied
            super.requestPermissionDenied();
        }

        return isApproved;
    }
}
