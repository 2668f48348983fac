/*
 * Builds the settlement request from the application state and the entered credentials, sends it
 * through a new CLSettlementModel, and turns each result into a message for the handler.
 * doSettlement reads the host URL, session key, JSON HTTP util and key object from
 * applicationState. It passes itself as the model's callback, so the four onService methods below
 * get the outcome. Each of them sets a message on the response and returns it through
 * onGetSettlementResponse. On success the session is first updated from the reply, and on
 * unauthorized it is first revoked.
 */
package com.prirerio.android.sdk.settlement;

import com.prirerio.android.sdk.CLBasePresenter;
import com.prirerio.android.sdk.CLResponse;
import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.bean.ApprovalStatus;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.model.CLUser;
import com.prirerio.android.sdk.service.CLErrorStatus;

public class CLSettlementPresenter extends CLBasePresenter
        implements CLServiceCallback<JSONServiceDTO, CLResponse>, ICLSettlementPresenter {

    public CLSettlementHandlerCallback clSettlementHandler;

    public CLSettlementPresenter(ICLApplicationState applicationState
            , CLSettlementHandlerCallback clSettlementHandler) {
        super(applicationState);
        this.clSettlementHandler = clSettlementHandler;
    }

    @Override
    public void doSettlement(CLUser user) {
        String requestUrl = applicationState.getPropertyHolder().getHostUrl();
        JSONServiceDTO settlementDTO = getSettlementDto(user);
        CLSettlementModel clSettlementModel = new CLSettlementModel(this);
        clSettlementModel.doProceedRequest(applicationState.getJsonHttpUtil()
                , applicationState.getSessionKey()
                , requestUrl
                , settlementDTO
                , applicationState.getKeyJCE());
    }

    /**
     * The DTO carries two identities: userID is the user held in application state, while
     * userAdmin and userPIN come from the CLUser passed in.
     */
    public final JSONServiceDTO getSettlementDto(CLUser user) {
        JSONServiceDTO settlementDTO = new JSONServiceDTO();
        settlementDTO.setDevice(applicationState.getPropertyHolder().getDevicePlatform());
        // applicationState must already hold a user, because its id is read here.
        settlementDTO.setUserID(applicationState.getUser().getUserId());
        settlementDTO.setUserAdmin(user.getUserId());
        settlementDTO.setUserPIN(user.getPin());
        // The service is named by the enum constant's name, not its ordinal.
        settlementDTO.setServiceName(ServiceName.CREDIT_SETTLEMENT.name());
        return settlementDTO;
    }

    @Override
    public void onServiceError(JSONServiceDTO jsonResponseService, CLResponse response) {
        // The error code from the reply is mapped to a string resource by CLErrorStatus; this
        // needs getError() to be non-null, which the model checks before calling here.
        response.setMessage(applicationState.getCurrentContext().getResources()
                .getString(CLErrorStatus.getErrorMessageByCode(jsonResponseService.getError().getCode())));
        clSettlementHandler.onGetSettlementResponse(response);
    }

    @Override
    public void onServiceSuccess(JSONServiceDTO jsonResponseService, CLResponse response) {
        // The session is refreshed from the reply before the handler is told, so work started by
        // the callback sees the new session.
        super.updateSession(jsonResponseService);
        response.setMessage(ApprovalStatus.SETTLED.getMessage());
        clSettlementHandler.onGetSettlementResponse(response);
    }

    @Override
    public void onServiceUnauthorized(CLResponse response) {
        // The session is revoked before the handler hears of the unauthorized result.
        super.revokeSession();
        response.setMessage(unAuthorizedResponseMessage());
        clSettlementHandler.onGetSettlementResponse(response);
    }

    @Override
    public void onServiceFailed(CLResponse response) {
        response.setMessage(failedResponseMessage());
        clSettlementHandler.onGetSettlementResponse(response);
    }

}
