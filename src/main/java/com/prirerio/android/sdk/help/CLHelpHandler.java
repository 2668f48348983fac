/*
 * Entry point for sending a help message. An empty message is rejected locally. Otherwise, once
 * the base request checks pass, the text goes to a new CLHelpPresenter with this handler as its
 * callback. Local validation errors, session and network failures and the presenter's replies are
 * all forwarded to helpMessageService.
 */
package com.prirerio.android.sdk.help;

import android.content.Context;
import android.text.TextUtils;

import com.prirerio.android.sdk.CLBaseRequestHandler;
import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.service.CLErrorStatus;

public class CLHelpHandler extends CLBaseRequestHandler implements CLHelpCallback,
        ICLHelpHandler {

    public ICLHelpMessageService helpMessageService;

    public CLHelpHandler(Context context, ICLHelpMessageService helpMessageService) {
        super(context);
        this.helpMessageService = helpMessageService;
    }

    @Override
    public void doSendMessage(final String message) {
        // TextUtils.isEmpty is true for both null and an empty string, so either gives
        // HELP_MESSAGE_REQUIRED without any request; a message of only spaces is not empty and is
        // sent.
        if (TextUtils.isEmpty(message)) {
            final CLErrorResponse cLErrorResponse = new CLErrorResponse();
            cLErrorResponse.setErrorCode(CLErrorStatus.HELP_MESSAGE_REQUIRED.getCode());
            cLErrorResponse.setErrorMessage(context.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.HELP_MESSAGE_REQUIRED.getCode())));
            helpMessageService.onSendHelpError(cLErrorResponse);
        } else if (isRequestValid()) {
            // A presenter is created per call, and its results return through onSendHelpSuccess
            // and onSendHelpError below. When isRequestValid is false, nothing is sent from here.
            final CLHelpPresenter helpPresenter = new CLHelpPresenter(applicationState, this);
            helpPresenter.doSendMessage(message);
        }
    }

    @Override
    public void onSendHelpSuccess(CLHelpResponse response) {
        helpMessageService.onSendHelpSuccess(response);
    }

    @Override
    public void onSendHelpError(CLErrorResponse cLErrorResponse) {
        helpMessageService.onSendHelpError(cLErrorResponse);
    }

    @Override
    public void onHandleSessionNotValid() {
        helpMessageService.onSendHelpError(sessionNotValidResponse());
    }

    @Override
    public void onHandleNoNetwork() {
        helpMessageService.onSendHelpError(noNetworkResponse());
    }
}
