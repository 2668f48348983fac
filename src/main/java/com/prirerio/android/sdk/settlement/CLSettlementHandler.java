/*
 * Checks the credentials for a settlement and starts the request, then passes results back to the
 * injected settlementService. doSettlement checks the name first and then the PIN, and reports the
 * first one that is empty through onGetSettlementError. Otherwise, if isRequestValid passes, it
 * wraps both in a CLUser and gives it to the presenter. The presenter answers through
 * onGetSettlementResponse. Session and network failures reach the service as errors through
 * onHandleSessionNotValid and onHandleNoNetwork.
 */
package com.prirerio.android.sdk.settlement;

import android.content.Context;
import android.text.TextUtils;

import com.prirerio.android.sdk.CLBaseRequestHandler;
import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.CLResponse;
import com.prirerio.android.sdk.model.CLUser;
import com.prirerio.android.sdk.service.CLErrorStatus;

public class CLSettlementHandler extends CLBaseRequestHandler
        implements CLSettlementHandlerCallback, ICLSettlementHandler {

    public ICLSettlementService settlementService;
    public ICLSettlementPresenter settlementPresenter;
    public CLResponse clResponse;

    public CLSettlementHandler(Context context, ICLSettlementService settlementService) {
        super(context);
        this.settlementService = settlementService;
        // The handler passes itself as the presenter's callback, so presenter results come back to
        // onGetSettlementResponse below.
        this.settlementPresenter = new CLSettlementPresenter(applicationState, this);
    }

    @Override
    public void doSettlement(String userName, String userPIN) {
        clResponse = new CLResponse();
        // The name is checked before the PIN, so when both are empty only USERNAME_REQUIRED is
        // reported.
        if (TextUtils.isEmpty(userName)) {
            CLErrorResponse errorResponse = new CLErrorResponse();
            errorResponse.setErrorCode(CLErrorStatus.USERNAME_REQUIRED.getCode());
            errorResponse.setErrorMessage(applicationState.getCurrentContext().getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.USERNAME_REQUIRED.getCode())));
            settlementService.onGetSettlementError(errorResponse);
        } else if (TextUtils.isEmpty(userPIN)) {
            CLErrorResponse errorResponse = new CLErrorResponse();
            errorResponse.setErrorCode(CLErrorStatus.PASSWORD_REQUIRED.getCode());
            errorResponse.setErrorMessage(applicationState.getCurrentContext().getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.PASSWORD_REQUIRED.getCode())));
            settlementService.onGetSettlementError(errorResponse);
        } else if (isRequestValid()) {
            CLUser user = new CLUser(userName, userPIN);
            settlementPresenter.doSettlement(user);
        }
    }

    @Override
    public void onGetSettlementResponse(CLResponse response) {
        // The presenter sends error, unauthorized and failed outcomes through this same callback,
        // so callers must read the response's success flag and HTTP status.
        settlementService.onGetSettlementSuccess(response);
    }

    @Override
    public void onHandleSessionNotValid() {
        settlementService.onGetSettlementError(sessionNotValidResponse());
    }

    @Override
    public void onHandleNoNetwork() {
        settlementService.onGetSettlementError(noNetworkResponse());
    }

}
