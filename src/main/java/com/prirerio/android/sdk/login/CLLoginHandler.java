/*
 * Entry point for two logins, username/PIN and aggregator login with keys. Each call validates its
 * inputs, checks connectivity, then passes the work to a presenter, and every presenter outcome is
 * relayed to the ICLLoginService. Validation stops at the first rule that fails and reports it
 * through loginService.onLoginError with a localized message, so each call reports at most one
 * validation error. The handler passes itself to CLLoginPresenter as the presenter's callback.
 * Each callback method forwards to loginService, and session and network failures become error
 * responses from the base class.
 */
package com.prirerio.android.sdk.login;

import android.content.Context;

import com.prirerio.android.sdk.CLBaseRequestHandler;
import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.CLResponse;
import com.prirerio.android.sdk.service.CLErrorStatus;

public class CLLoginHandler extends CLBaseRequestHandler implements CLLoginHandlerCallback, ICLLoginHandler {

    /**
     * Receives every result, including validation failures, so it is needed from construction
     * onward.
     */
    public ICLLoginService loginService;
    public static final String TAG = "CLLoginHandler";
    public ICLLoginPresenter loginPresenter;

    public CLLoginHandler(Context context, ICLLoginService loginService) {
        super(context);
        this.loginService = loginService;
        // applicationState comes from the base class and is shared with the presenter. Passing
        // this makes the overridden callback methods below the route by which results come back.
        loginPresenter = new CLLoginPresenter(applicationState, this);
    }

    @Override
    public void doLogin(String mobileUserName, String mobileUserPin) {
        // && short-circuits, so invalid input never reaches the connectivity check. The username
        // is lower-cased before the handshake, so "Alice" and "alice" are sent alike; the PIN is
        // passed unchanged.
        if (isInputDataValid(mobileUserName, mobileUserPin) && isNetworkConnected()) {
            loginPresenter.doHandshake(mobileUserName.toLowerCase(), mobileUserPin);
        }
    }

    /**
     * Rules run in a fixed order and the first match wins: both empty, username empty, PIN empty,
     * username under 3 characters, PIN under 6. For example, "ab" with PIN "12345" reports only
     * USERNAME_TOO_SHORT, never PIN_TOO_SHORT.
     */
    private boolean isInputDataValid(String mobileUserName, String mobileUserPin) {
        final CLErrorResponse clErrorResponse = new CLErrorResponse();

        // This combined case must come first, or empty username and PIN would be reported as just
        // a missing username.
        if (mobileUserName.isEmpty() && mobileUserPin.isEmpty()) {
            // Invalid username and PIN
            clErrorResponse.setErrorCode(CLErrorStatus.USERNAME_PIN_REQUIRED.getCode());
            // getErrorMessageByCode supplies a string resource id, and Resources.getString
            // resolves it, so the message follows the app's resources for the device locale.
            clErrorResponse.setErrorMessage(context
                    .getResources()
                    .getString(
                            CLErrorStatus.getErrorMessageByCode(
                                    CLErrorStatus.USERNAME_PIN_REQUIRED.getCode()
                            )
                    )
            );
            loginService.onLoginError(clErrorResponse);
            return false;

        } else if (mobileUserName.isEmpty()) {
            // Invalid username
            clErrorResponse.setErrorCode(CLErrorStatus.USERNAME_REQUIRED.getCode());
            clErrorResponse.setErrorMessage(context
                    .getResources()
                    .getString(
                            CLErrorStatus.getErrorMessageByCode(
                                    CLErrorStatus.USERNAME_REQUIRED.getCode()
                            )
                    )
            );
            loginService.onLoginError(clErrorResponse);
            return false;

        } else if (mobileUserPin.isEmpty()) {
            // Invalid PIN
            clErrorResponse.setErrorCode(CLErrorStatus.PASSWORD_REQUIRED.getCode());
            clErrorResponse.setErrorMessage(context
                    .getResources()
                    .getString(
                            CLErrorStatus.getErrorMessageByCode(
                                    CLErrorStatus.PASSWORD_REQUIRED.getCode()
                            )
                    )
            );
            loginService.onLoginError(clErrorResponse);
            return false;
        } else if (mobileUserName.length() < 3) {
            clErrorResponse.setErrorCode(CLErrorStatus.USERNAME_TOO_SHORT.getCode());
            clErrorResponse.setErrorMessage(context
                    .getResources()
                    .getString(
                            CLErrorStatus.getErrorMessageByCode(
                                    CLErrorStatus.USERNAME_TOO_SHORT.getCode()
                            )
                    )
            );
            loginService.onLoginError(clErrorResponse);
            return false;
        } else if (mobileUserPin.length() < 6) {
            clErrorResponse.setErrorCode(CLErrorStatus.PIN_TOO_SHORT.getCode());
            clErrorResponse.setErrorMessage(context
                    .getResources()
                    .getString(
                            CLErrorStatus.getErrorMessageByCode(
                                    CLErrorStatus.PIN_TOO_SHORT.getCode()
                            )
                    )
            );
            loginService.onLoginError(clErrorResponse);
            return false;
        }

        return true;
    }

    @Override
    public void doLogin(final String serverPublicKey, final String clientPrivateKey, final String mobileUserId, final String aggregatorId) {
        if (isInputDataValid(serverPublicKey, clientPrivateKey, mobileUserId, aggregatorId) && isNetworkConnected()) {
            // The aggregator id is stored lower-cased in shared state before the presenter runs.
            // The keys are passed unchanged, and the user id and aggregator id are lower-cased.
            applicationState.setAggregatorId(aggregatorId.toLowerCase());
            loginPresenter.doLoginAggregator(serverPublicKey, clientPrivateKey, mobileUserId.toLowerCase(), aggregatorId.toLowerCase());
        }
    }

    /**
     * Uses the same first-failure-wins order but has no length rules. An empty clientPrivateKey is
     * reported as PASSWORD_REQUIRED and an empty mobileUserId as USERNAME_REQUIRED, reusing the
     * username/PIN codes.
     */
    private boolean isInputDataValid(final String serverPublicKey, final String clientPrivateKey, final String mobileUserId, final String aggregatorId) {
        // AGGREGATOR_LOGIN_REQUIRED is used only when all four are empty. If only aggregatorId is
        // filled, the first missing field, serverPublicKey, is reported.
        if (serverPublicKey.isEmpty() && clientPrivateKey.isEmpty() && mobileUserId.isEmpty() && aggregatorId.isEmpty()) {
            final CLErrorResponse clErrorResponse = new CLErrorResponse();
            clErrorResponse.setErrorCode(CLErrorStatus.AGGREGATOR_LOGIN_REQUIRED.getCode());
            // Context.getString resolves the same kind of resource id as the
            // getResources().getString chain in the other validator.
            clErrorResponse.setErrorMessage(context.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.AGGREGATOR_LOGIN_REQUIRED.getCode())));
            loginService.onLoginError(clErrorResponse);
            return false;

        } else if (serverPublicKey.isEmpty()) {
            final CLErrorResponse clErrorResponse = new CLErrorResponse();
            clErrorResponse.setErrorCode(CLErrorStatus.SERVER_PUBLIC_KEY_REQUIRED.getCode());
            clErrorResponse.setErrorMessage(context.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.SERVER_PUBLIC_KEY_REQUIRED.getCode())));
            loginService.onLoginError(clErrorResponse);
            return false;
        } else if (clientPrivateKey.isEmpty()) {
            final CLErrorResponse clErrorResponse = new CLErrorResponse();
            clErrorResponse.setErrorCode(CLErrorStatus.PASSWORD_REQUIRED.getCode());
            clErrorResponse.setErrorMessage(context.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.PASSWORD_REQUIRED.getCode())));
            loginService.onLoginError(clErrorResponse);
            return false;
        } else if (mobileUserId.isEmpty()) {
            final CLErrorResponse clErrorResponse = new CLErrorResponse();
            clErrorResponse.setErrorCode(CLErrorStatus.USERNAME_REQUIRED.getCode());
            clErrorResponse.setErrorMessage(context.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.USERNAME_REQUIRED.getCode())));
            loginService.onLoginError(clErrorResponse);
            return false;
        } else if (aggregatorId.isEmpty()) {
            final CLErrorResponse clErrorResponse = new CLErrorResponse();
            clErrorResponse.setErrorCode(CLErrorStatus.AGGREGATOR_ID_REQUIRED.getCode());
            clErrorResponse.setErrorMessage(context.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.AGGREGATOR_ID_REQUIRED.getCode())));
            loginService.onLoginError(clErrorResponse);
            return false;
        }

        return true;
    }

    @Override
    public void onLoginSuccess(final CLLoginResponse clLoginResponse) {
        loginService.onLoginSuccess(clLoginResponse);
    }

    @Override
    public void onLoginError(final CLErrorResponse clErrorResponse) {
        loginService.onLoginError(clErrorResponse);
    }

    @Override
    public void onStartActivation(final CLResponse responseData) {
        // Only the response's message text reaches the service, not the whole response.
        loginService.onStartActivation(responseData.getMessage());
    }

    @Override
    public void onNewVersionAvailable(final CLErrorResponse clErrorResponse) {
        loginService.onNewVersionAvailable(clErrorResponse);
    }

    @Override
    public void onApplicationExpired(final CLErrorResponse clErrorResponse) {
        loginService.onApplicationExpired(clErrorResponse);
    }

    @Override
    public void onHandleSessionNotValid() {
        // An invalid session and a missing network are both reported as ordinary login errors,
        // using responses built by the base class.
        loginService.onLoginError(sessionNotValidResponse());
    }

    @Override
    public void onHandleNoNetwork() {
        loginService.onLoginError(noNetworkResponse());
    }
}
