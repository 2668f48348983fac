/*
 * Entry point for a reader check. It rejects a missing reader at once; otherwise it passes the
 * request to a presenter and forwards every outcome, success or error, to the supplied service.
 * The presenter is built with this handler as its callback, so results flow from presenter to
 * handler to service.
 */
package com.prirerio.android.sdk.checkcompanion;

import android.content.Context;

import com.prirerio.android.sdk.CLBaseRequestHandler;
import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.companion.reader.CLReaderCompanion;
import com.prirerio.android.sdk.service.CLErrorStatus;

public class CLCheckCompanionHandler extends CLBaseRequestHandler implements CLCheckCompanionHandlerCallback, ICLCheckCompanionHandler {

    public ICLCheckCompanionPresenter presenter;

    public ICLCheckCompanionService checkCompanionService;

    public CLCheckCompanionHandler(final Context context,
                                    ICLCheckCompanionService service) {
        super(context);
        checkCompanionService = service;
        // Runs after super(context), which Java completes first; applicationState is the inherited
        // state handed to the presenter.
        presenter = new CLCheckCompanionPresenter(applicationState, this);
    }

    /**
     * Request check companion validity into Prirerio API.
     * @param companion
     */
    @Override
    public void doCheckCompanion (CLReaderCompanion companion) {
        boolean isValid = true;
        // A null reader sends READER_REQUIRED to the service and skips the request, so neither the
        // presenter nor isRequestValid() is called.
        if (companion == null) {
            isValid = false;
            CLErrorResponse response = new CLErrorResponse();
            response.setErrorCode(CLErrorStatus.READER_REQUIRED.getCode());
            response.setErrorMessage(context.getString(
                    CLErrorStatus.getErrorMessageByCode(CLErrorStatus.READER_REQUIRED.getCode())));

            checkCompanionService.onCompanionError(response);
        }

        if (isValid) {
            // When isRequestValid() returns false, no request is sent from here.
            if (isRequestValid()) {
                presenter.doCheckCompanion(companion);
            }
        }
    }

    @Override
    public void onCompanionSuccess(CLCompanionResponse response) {
        checkCompanionService.onCompanionSuccess(response);
    }

    @Override
    public void onCompanionError(CLErrorResponse response) {
        checkCompanionService.onCompanionError(response);
    }

    /**
     * Base-class hook: session and network failures reach the service through the same
     * onCompanionError path as server errors.
     */
    @Override
    public void onHandleSessionNotValid() {
        checkCompanionService.onCompanionError(sessionNotValidResponse());
    }

    @Override
    public void onHandleNoNetwork() {
        checkCompanionService.onCompanionError(noNetworkResponse());
    }
}
